/*
 * Wraps an insertion-ordered map of screen names to integer priorities and converts it to and from
 * a JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The priorities of the core's screens (screen name -> priority), stored as JSON by ScreenPrioStore.
 */
public class ScreenPriority {
    public final LinkedHashMap<String, Integer> priorities = new LinkedHashMap<>();

    public static JSONObject toJson(ScreenPriority priority) {
        return new JSONObject(priority.priorities);
    }

    public static ScreenPriority fromJson(JSONObject json) throws JSONException {
        ScreenPriority priority = new ScreenPriority();
        // Entries are put in the order json.keys() yields them, which need not match the order
        // they were written. getInt throws JSONException for any value that cannot be read as an
        // int, which fails the whole read.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            priority.priorities.put(key, json.getInt(key));
        }
        return priority;
    }
}
