/*
 * Reminder list that mirrors itself into SharedPreferences "cdo_pager" under "cdo_reminders_list",
 * as a JSON array of objects with color, title, date and id. The constructor loads the stored
 * array. Each overridden mutator changes the in-memory list and then calls save, which rewrites
 * the whole array through apply. add(Reminder) and prependReminder both insert at the front, so
 * the newest reminder comes first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderList extends ArrayList<Reminder> {
    public final SharedPreferences preferences;
    public final String storageKey;
    public final Context context;

    public ReminderList(Context context) {

        this.context = context;
        this.storageKey = "cdo_reminders_list";

        this.preferences = context.getSharedPreferences("cdo_pager", 0);
        String serializedJSONObject = context.getSharedPreferences("cdo_pager", 0).getString("cdo_reminders_list", null);

        // When nothing is stored, the list starts empty and nothing is written.
        if (serializedJSONObject != null) {
            clear();
            JSONArray array;
            try {
                array = new JSONArray(serializedJSONObject);
            } catch (JSONException ignored) {
                // Unparseable stored text leaves the list empty and the stored value untouched.
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Reminder reminder = new Reminder(jsonObject.getString("title"),
                            jsonObject.getLong("date"),
                            jsonObject.getInt("color"),
                            jsonObject.getInt("id"));
                    // Appended, so the order in memory is the stored order.
                    super.add(reminder);

                    // Each save rewrites storage with the entries parsed so far. Once any entry
                    // loads, entries that failed to parse are missing from the rewritten array.
                    save();
                } catch (JSONException ignored) {
                }
            }
        }
    }

    @Override
    public final void add(int index, Reminder element) {
        super.add(index, element);
        save();
    }

    public final Reminder replaceAt(int index, Reminder element) {
        // set is routed here, so replacing an element through either name is persisted.
        Reminder res = super.set(index, element);
        save();
        return res;
    }

    @Override
    public final Reminder set(int index, Reminder element) {
        return replaceAt(index, element);
    }

    public final void save() {
        JSONArray array = new JSONArray();

        for (Reminder r : this) {
            JSONObject object = new JSONObject();
            try {
                object.put("color", r.color);
                object.put("title", r.title);
                object.put("date", r.date);
                object.put("id", r.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        Logger2.debug("SDt", "toJsonString: " + array.toString());
        preferences.edit().putString(storageKey, array.toString()).apply();
    }

    @Override
    public final Reminder remove(int index) {
        // An index past the end returns null instead of throwing, and nothing is saved.
        if (index >= size()) {
            return null;
        }
        Reminder reminder = super.remove(index);
        save();
        return reminder;
    }

    @Override
    public final boolean remove(Object object) {
        boolean b = super.remove(object);
        save();
        return b;
    }

    @Override
    public final boolean add(Reminder object) {
        // Inserts at the front instead of appending and always returns true, the same effect as
        // prependReminder.
        super.add(0, object);
        save();
        return true;
    }

    public final void prependReminder(Reminder object) {
        super.add(0, object);
        save();
    }
}
