/*
 * Removes one registered geofence by id through the given GeofencingClient, and shows a short
 * toast once the removal task succeeds. A failed removal shows nothing. The context is kept only
 * to build that toast.
 */
package belterex.flashlight.calls.messages.geofence

import android.content.Context
import android.widget.Toast
import com.google.android.gms.location.GeofencingClient
import belterex.flashlight.calls.messages.R

class GeoFenceHelper(private val context: Context) {
    fun removeGeoFence(geofencingClient: GeofencingClient, geoFenceId: String) {
        val task = geofencingClient.removeGeofences(arrayListOf(geoFenceId))
        task?.apply {
            addOnSuccessListener {
                Toast.makeText(
                    context,
                    context.getString(R.string.area_removed),
                    Toast.LENGTH_SHORT
                ).show()
            }
            addOnFailureListener {
            }
        }
    }
}
