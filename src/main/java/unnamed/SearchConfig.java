/*
 * Parses a named list of card actions from JSON the same way ActionSet does, and maps numeric type
 * ids to type names. Each key is read in its own try block, so absent keys leave the defaults: the
 * name "search" and an empty action list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchConfig implements Serializable {
    public String name = "search";
    public ArrayList actions = new ArrayList();

    public static SearchConfig fromJson(JSONObject jsonObject) {
        SearchConfig searchConfig = new SearchConfig();
        try {
            searchConfig.name = jsonObject.getString("name");
        } catch (JSONException ignored) {
        }
        try {
            // If the array is missing or any element is not an object, actions keeps its empty
            // default, because the list is assigned only after the loop ends.
            JSONArray jsonArray = jsonObject.getJSONArray("actions");
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject = jsonArray.getJSONObject(i);
                CardAction actionEntry = new CardAction();
                try {
                    actionEntry.type = jSONObject.getString("type");
                } catch (JSONException ignored) {
                }
                try {
                    actionEntry.name = jSONObject.getString("name");
                } catch (JSONException ignored) {
                }
                try {
                    // The action payload is read from the "topic-id" key.
                    actionEntry.payload = jSONObject.getString("topic-id");
                } catch (JSONException ignored) {
                }
                arrayList.add(actionEntry);
            }
            searchConfig.actions = arrayList;
        } catch (JSONException ignored) {
        }
        return searchConfig;
    }

    /**
     * Ids 1 to 8 map to fixed names, for example 3 gives "missed"; 0, negatives and anything above
     * 8 give "default".
     */
    public static String getTypeName(int typeId) {
        switch (typeId) {
            case 1:
                return "search";
            case 2:
                return "completed";
            case 3:
                return "missed";
            case 4:
                return "redial";
            case 5:
                return "autosuggest";
            case 6:
                return "unknown";
            case 7:
                return "alternatives";
            case 8:
                return "spam";
            default:
                return "default";
        }
    }

    /**
     * Returns the live list, so any change the caller makes shows up in this config.
     */
    public final ArrayList getActions() {
        return this.actions;
    }
}
