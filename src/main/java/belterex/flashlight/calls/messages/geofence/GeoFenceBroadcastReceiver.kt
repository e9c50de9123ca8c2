/*
 * Reacts to geofencing events by posting a notification and recording, for each saved place whose
 * geofence was crossed, whether the user is now inside it. An event that is null or reports an
 * error ends the call with no notification and no state change. Enter and dwell mark matching
 * places as entered, and exit clears that mark. The mark is written back through SharedPreference,
 * and CallEventBroadcastReceiver reads it when a call rings to decide whether to flash.
 */
package belterex.flashlight.calls.messages.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.ultis.SharedPreference

class GeoFenceBroadcastReceiver : BroadcastReceiver() {

    private val tag = "GeofenceBroadcastReceive"

    /**
     * Each event overwrites this, and it is then read by the loops below within the same call.
     */
    private var triggeringGeofences: List<Geofence>? = null

    override fun onReceive(context: Context, intent: Intent) {

        val notificationHelper = NotificationHelper(context)
        // fromIntent gives null when the intent carries no geofencing data; that case and an error
        // event both end the call at this point.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent != null) {

            if (geofencingEvent.hasError()) {
                Log.d(tag, "onReceive: Error receiving geofence event...")
                return
            }
        } else {
            return
        }
        triggeringGeofences = geofencingEvent.triggeringGeofences
        triggeringGeofences!!.forEach {

            Log.d(tag, "onReceive: ${it.requestId}")
        }
        val geofenceTransition = geofencingEvent.geofenceTransition
        when (geofenceTransition) {
            // Dwell and enter share one branch, so both mark places as entered. Any other
            // transition value matches neither branch and changes nothing.
            Geofence.GEOFENCE_TRANSITION_DWELL,
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                notificationHelper.showNotification(
                    context.getString(R.string.user_enter_title),
                    context.getString(R.string.user_enter_message)
                )
                triggeringGeofences!!.forEach {
                    Log.d(tag, "onReceive: ${it.requestId}")
                    updatePlaceState(context, it.requestId, true)
                }


            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                // The exit notification has an empty body, so only its title carries text.
                notificationHelper.showNotification(
                    context.getString(R.string.user_exit_title),
                    ""
                )

                triggeringGeofences!!.forEach {
                    Log.d(tag, "onReceive: ${it.requestId}")
                    updatePlaceState(context, it.requestId, false)
                }

            }
        }
    }

    companion object {
        // Marks every saved place whose geofence id matches as entered or left
        fun updatePlaceState(context: Context, geoFenceId: String, state: Boolean) {
            // This reads the whole list, changes it in memory and writes it all back. Every place
            // with an equal id is updated, so two places sharing id "A" both change. If no id
            // matches, the same list is saved again unchanged.
            val places = SharedPreference(context).getSelectedFlashFreePlaces()
            places.forEach {
                if (it.geoFenceID == geoFenceId) {
                    it.enteredFlashFreeArea = state
                }
            }
            SharedPreference(context).setSelectedFlashFreePlaces(places)
        }
    }
}
