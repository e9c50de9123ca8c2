/*
 * Gson model for the geometry object of a place result, exposing only its nested location
 * coordinates.
 */
package belterex.flashlight.calls.messages.places.models.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry {
    @Expose
    @SerializedName("location")
    private LocationResponse location;

    public LocationResponse getLocation() {
        return location;
    }

}
