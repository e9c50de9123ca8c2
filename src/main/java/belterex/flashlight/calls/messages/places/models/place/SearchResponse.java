/*
 * Top-level Gson model for a place search reply: the candidates array becomes a list of Place,
 * next to a status string that has no getter.
 */
package belterex.flashlight.calls.messages.places.models.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @Expose
    @SerializedName("candidates")
    private List<Place> places;
    @Expose
    @SerializedName("status")
    private String status;

    public List<Place> getPlaces() {
        return places;
    }

}
