/*
 * Gson model for the lat and lng of a location; both are boxed Doubles, so they read as null when
 * the JSON leaves them out.
 */
package belterex.flashlight.calls.messages.places.models.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationResponse {
    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

}
