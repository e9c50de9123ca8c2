/*
 * Map of setting flags keyed by flag id, built from and written back to a JSON array of objects
 * with a "flag" id. addFlag removes key -1 before storing any other id, and removeFlag adds -1
 * back when the map empties. fromJsonArray stores keys directly, without that handling of -1.
 * getPrimaryFlag picks the first id present in the order 2, 1, 0, 3, 4.
 */
package unnamed;

import com.calldorado.ui.settings.data_models.SettingFlag;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingFlagsMap extends HashMap<Integer, Object> implements Serializable {

    public static SettingFlagsMap fromJsonArray(JSONArray arr) {
        SettingFlagsMap settingFlagList = new SettingFlagsMap();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = null;
            try {
                obj = arr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (obj != null) {
                // An object without a readable "flag" int is stored under key -1 instead of being
                // skipped.
                int flagId = -1;
                try {
                    flagId = obj.getInt("flag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Integer key = flagId;
                // A duplicate id overwrites the earlier entry, so each flag appears once; the
                // value is whatever SettingFlag.fromId gives for that id.
                settingFlagList.put(key, SettingFlag.fromId(flagId).getValue());
            } else {
                Logger2.error("CG_", "getAsList: flag is null");
            }
        }

        return settingFlagList;
    }

    /**
     * Flags are checked in priority order; a flag of -1 is returned when none of them is present.
     */
    public final SettingFlag getPrimaryFlag() {
        if (containsKey(2)) {
            return new SettingFlag(2);
        } else if (containsKey(1)) {
            return new SettingFlag(1);
        } else if (containsKey(0)) {
            return new SettingFlag(0);
        } else if (containsKey(3)) {
            return new SettingFlag(3);
        } else if (containsKey(4)) {
            return new SettingFlag(4);
        } else return new SettingFlag(-1);
    }

    public final void removeFlag(SettingFlag flag) {
        remove(flag.flag);
        // Removing the last flag refills the map with -1, so this method never leaves it empty.
        if (this.isEmpty()) {
            addFlag(new SettingFlag(-1));
        }
    }

    public final JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        // Keys come out in HashMap order, not insertion order. Each one is written back through
        // SettingFlag.fromId as its flag value.
        for (Integer key : keySet()) {
            SettingFlag flag = SettingFlag.fromId(key.intValue());
            jsonObject = new JSONObject();
            try {
                jsonObject.put("flag", flag.flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    // -1 only stands in for an empty map and is replaced by the first real flag
    public final void addFlag(SettingFlag flag) {
        int flagKey = flag.flag;
        Integer intKey = flag.flag;
        if (flagKey == -1) {
            // -1 is added only to an empty map, so this method never places it beside a real flag.
            if (this.isEmpty()) {
                put(intKey, flag.getValue());
            }
        } else {
            // For example, adding flag 2 to a map that holds only -1 leaves just key 2.
            remove(-1);
            put(intKey, flag.getValue());
        }
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();
        str.append("SettingFlagsMap { ");
        // Entries follow HashMap order and each one is followed by a comma, including the last.
        for (Integer flag : keySet()) {
            str.append(SettingFlag.fromId(flag).toString());
            str.append(",");
        }
        str.append(" }");
        return str.toString();
    }

}
