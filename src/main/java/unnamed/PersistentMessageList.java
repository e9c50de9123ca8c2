/*
 * An ArrayList of strings mirrored as a JSON array in the "cdo_pager" preferences under
 * "recent_messages_list2". The constructor restores the saved list, and each overridden mutator
 * rewrites the whole array after changing the list. add(String) and prependMessage insert at the
 * front, so the newest message sits at index 0. Mutators that are not overridden, such as addAll
 * or clear, change only the in-memory list until the next save.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PersistentMessageList extends ArrayList<String> {

    public final SharedPreferences prefs;
    public final String JSON_MOCK = "recent_messages_list2";
    public final Context context;

    public PersistentMessageList(Context context) {
        super();
        this.context = context;
        this.prefs = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);

        String restored = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE).getString("recent_messages_list2", null);
        // If the stored text is not valid JSON, the list starts empty.
        if (restored != null) {
            this.clear();
            try {
                JSONArray jsonArray = new JSONArray(restored);
                for (int i = 0; i < jsonArray.length(); i++) {
                   // Appends in stored order and calls save() after each element, rewriting the
                   // same growing prefix each time.
                   super.add(this.size(), (String)jsonArray.get(i));
                    save();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public final boolean add(String message) {
        // Inserts at index 0 rather than appending, and always returns true.
        super.add(0, message);
        save();
        return true;
    }
    @Override
    public final void add(final int index, final String message) {
        super.add(index, message);
        save();
    }


    public final void save() {
        // Serializes the whole list on every change, so the cost grows with the list's length.
        JSONArray arr = new JSONArray(this);
        final String string = arr.toString();
        prefs.edit().putString(JSON_MOCK, string).apply();
    }

    public final void prependMessage(String message) {
        super.add(0, message);
        save();
    }


    @Override
    public final boolean remove(Object message) {
        boolean returnVal = super.remove(message);
        save();
        return returnVal;
    }

    @Override
    public final String set(int index, String element) {
        final String set = super.set(index, element);
        save();
        return set;
    }

    @Override
    public final String remove(int index) {
        final String remove = super.remove(index);
        save();
        return remove;
    }
}
