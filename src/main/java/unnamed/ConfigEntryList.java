/*
 * A list of config entries parsed from a JSON array and looked up by name. The lookup is a linear
 * scan that returns the first entry whose name matches.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The server's config entries (e.g. "allInOne" with the ad keywords), as a JSON array of
 * ConfigEntry objects.
 */
public class ConfigEntryList extends ArrayList<ConfigEntry> {

    /** The entry of that name, or null. */
    public ConfigEntry getEntry(String name) {
        for (ConfigEntry entry : this) {
            // A null name never matches, so getEntry(null) always returns null.
            if (name != null && name.equals(entry.name)) {
                return entry;
            }
        }
        return null;
    }

    public static ConfigEntryList fromJson(String json) {
        ConfigEntryList list = new ConfigEntryList();
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(ConfigEntry.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A JSONException drops any entries already added, so the result is all or nothing: an
            // array whose third element is not an object yields an empty list.
            list.clear();
        }
        return list;
    }
}
