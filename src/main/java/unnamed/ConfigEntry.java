/*
 * Builds a ConfigEntry from a JSON object field by field. Each key is read in its own try block,
 * so a missing or mistyped key leaves only that field null and the other fields still parse.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConfigEntry is a data object parsed from a JSON configuration entry.
 */
public class ConfigEntry implements Serializable {
    public String name = null;
    public String version = null;
    public String type = null;
    public String targetingKey = null;
    public String targetingValue = null;
    /**
     * Holds the strings from the JSON data array, in order; the list stays empty when the key is
     * missing.
     */
    public final ArrayList data = new ArrayList();

    public static ConfigEntry fromJson(JSONObject obj) {
        ConfigEntry data = new ConfigEntry();

        try {
            data.name = obj.getString("name");
        } catch (JSONException e) {
        }

        try {
            data.targetingKey = obj.getString("targeting_key");
        } catch (JSONException e) {
        }

        try {
            data.targetingValue = obj.getString("targeting_value");
        } catch (JSONException e) {
        }

        try {
            JSONArray arr = obj.getJSONArray("data");

            // org.json's isNull is true both for a null element and for an index past the end. The
            // loop therefore stops at the array length or at the first null, so ["a",null,"b"]
            // yields only "a".
            for (int i = 0; ; i++) {
                if (arr.isNull(i)) {
                    break;
                }

                data.data.add(arr.getString(i));
            }
        } catch (JSONException e) {
            // no data entry
        }

        try {
            data.version = obj.getString("version");
        } catch (JSONException e) {
        }

        try {
            data.type = obj.getString("type");
        } catch (JSONException e) {
        }
        return data;
    }


}
