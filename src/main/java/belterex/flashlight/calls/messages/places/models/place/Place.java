/*
 * Gson model for one place candidate, mapping formatted_address, geometry and name from JSON;
 * formattedAddress is filled by Gson but has no getter, so callers reach only geometry and name.
 */
package belterex.flashlight.calls.messages.places.models.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Place {
    @Expose
    @SerializedName("formatted_address")
    private String formattedAddress;
    @Expose
    @SerializedName("geometry")
    private Geometry geometry;
    @Expose
    @SerializedName("name")
    private String name;

    public Geometry getGeometry() {
        return geometry;
    }

    public String getName() {
        return name;
    }


}
