/*
 * List of SettingModel entries with a lookup by setting type and a multi-line toString.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SettingsList extends ArrayList<SettingModel> implements Serializable {
    public static final int MIN_INDEX = 0;

    public final SettingModel findSetting(SettingType settingType) {
        SettingModel setting = null;

        Iterator<SettingModel> iterator = iterator();

        while (iterator.hasNext()) {
            SettingModel next = iterator.next();

            // Matches the type's name ignoring case, so the first match wins when there are
            // duplicates. Returns null if nothing matches or the list is empty.
            if (next.type.name.equalsIgnoreCase(settingType.name)) {
                setting = next;
                break;
            }
        }

        return setting;
    }

    @Override
    public final String toString() {
        StringBuilder expLine = new StringBuilder("SettingsList { \n");

        Iterator<SettingModel> iterator = iterator();

        while (iterator.hasNext()) {
            // Each element goes on its own indented line between the header and the closing brace.
            expLine.append("     ").append(iterator.next().toString()).append("\n");
        }

        return expLine.append(" }").toString();
    }
}
