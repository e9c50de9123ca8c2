/*
 * Builds a serializable list of strings from the "noshowlist" array of a JSON object. Parsing is
 * lenient: a missing or malformed array gives an empty or partial list instead of an error.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoShowList implements Serializable {
    public final ArrayList noShowList = new ArrayList<>();

    /**
     * A JSONException at any index stops the loop. The entries added before it are kept, for
     * example two entries if the third fails.
     */
    public static NoShowList fromJson(JSONObject jSONObject) {
        NoShowList noShowList = new NoShowList();
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("noshowlist");
            for (int i = 0; i < jSONArray.length(); i++) {
                noShowList.noShowList.add(jSONArray.getString(i));
            }
        } catch (JSONException unused) {
        }
        return noShowList;
    }
}
