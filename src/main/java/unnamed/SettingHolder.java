/*
 * Serializable wrapper that pairs a Setting with its position, enabled flag and string value.
 */
package unnamed;

import com.calldorado.ui.settings.data_models.Setting;

import java.io.Serializable;

public class SettingHolder implements Serializable {
    public Setting setting;
    public int position = 0;
    public boolean enabled = true;
    public String value = "";
}
