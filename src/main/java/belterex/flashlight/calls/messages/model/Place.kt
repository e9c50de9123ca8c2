package belterex.flashlight.calls.messages.model

import com.google.android.gms.maps.model.LatLng

/**
 * Holds minimal info about a place.
 */
data class Place(
  val name: String? = "",
  val latLng: LatLng,
  val geoFenceID: String = "$name--$latLng",
  var enteredFlashFreeArea: Boolean = false
)
