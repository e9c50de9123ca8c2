/*
 * Parses a JSON object into a serializable payload with an optional suid and a list of sku
 * strings.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuPayload implements Serializable {
    public final ArrayList skus = new ArrayList();
    public String suid = null;

    public static SkuPayload fromJson(JSONObject json) {
        SkuPayload payload = new SkuPayload();
        try {
            // Missing keys are skipped silently, leaving suid null or the list empty.
            payload.suid = json.getString("suid");
        } catch (JSONException e) {
        }
        try {
            JSONArray array = json.getJSONArray("sku");
            int i = 0;
            // Stops at the first null entry or past the end, so ["a","b"] gives two skus.
            while (!array.isNull(i)) {
                payload.skus.add(array.getString(i));
                i++;
            }
        } catch (JSONException e2) {
        }
        return payload;
    }
}
