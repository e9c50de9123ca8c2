/*
 * A serializable description of one setting: its SettingType, on/off state, an enabled flag and a
 * SettingFlagsMap, whose primary flag getFlag returns. fromJson rebuilds a model from JSON, and
 * addFlags recomputes enabled from the primary flag.
 */
package unnamed;

import com.calldorado.ui.settings.data_models.SettingFlag;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingModel implements Serializable {

	public SettingType type;
	public boolean enabled;
	public boolean state;
	public SettingFlagsMap flags;

	public SettingModel() {
		this.flags = new SettingFlagsMap();
	}

	public SettingModel(SettingType type, boolean state, SettingFlag flag, boolean enabled) {
		this.flags = new SettingFlagsMap();
		this.type = type;
		this.state = state;
		this.flags.addFlag(flag);
		this.enabled = enabled;

	}

	public SettingFlag getFlag() {
		return flags.getPrimaryFlag();
	}


	/**
	 * Each key is read in its own try, so a missing or mistyped key only prints a stack trace and
	 * leaves that field at its default: type null, state and enabled false, and flags the empty
	 * map from the constructor.
	 */
	public static SettingModel fromJson(JSONObject obj) {
		SettingModel pm = new SettingModel();
		try {
			JSONObject o = obj.getJSONObject("typeObj");
			String type = null;
			try {
				type = o.getString("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pm.type = type != null ? new SettingType(type) : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pm.state = obj.getBoolean("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pm.flags = SettingFlagsMap.fromJsonArray(obj.getJSONArray("flagList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pm.enabled = obj.getBoolean("enabled");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger2.debug("hUQ", pm.toString());
		return pm;
	}


	/**
	 * enabled is overwritten on every call: it becomes true only when the primary flag, after the
	 * new flags are added, has the value -1, and false otherwise.
	 */
	public void addFlags(SettingFlag... flags) {
		boolean enabled = false;
		for (SettingFlag flag : flags) {
			this.flags.addFlag(flag);
		}
		if (this.flags.getPrimaryFlag().flag == -1) {
			enabled = true;
		}
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		final StringBuilder log = new StringBuilder("SettingModel{");
		if (type != null) {
			log.append("type=")
					.append(type.toString())
					.append(", ");
		}
		log.append("state=")
				.append(state)
				.append(", ")
				.append(flags.toString())
				.append(", enabled=")
				.append(enabled)
				.append('}');
		return log.toString();
	}


}
