package belterex.flashlight.calls.messages.model

import com.google.android.gms.maps.model.LatLng

/**
 * Holds minimal info about a place.
 */
data class Place(
  val name: String? = "",
  @JvmField val latLng: LatLng,
  val geoFenceID: String = "$name--$latLng",
  @JvmField var enteredFlashFreeArea: Boolean = false
)
