/*
 * Loads the host-app section from "cdo_config_host_app" once, when the section is made, and
 * unpacks the stored hostAppData array into a list.
 */
package com.calldorado.configs;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Settings the host app hands to the core: whether its user lets personal data be sold (the reverse
 * of the do-not-sell choice; allowed until one is made), the autostart prompt count and its
 * JSON entries (hostAppData: a JSON array of JSON strings; ThirdParties reads its flags from the last).
 */
public class HostAppConfig extends BaseConfig {
    public boolean ccpaSellAllowed;
    public int autoStartRequestCounter;
    /**
     * Filled only by the constructor. It starts empty, so a missing or broken array leaves no
     * entries.
     */
    public final ArrayList<String> hostAppData = new ArrayList<>();

    public HostAppConfig(Context context) {
        super(context, "cdo_config_host_app");
        // Stored under the key "ccpaHostAppConfig" and true when missing.
        ccpaSellAllowed = prefs.getBoolean("ccpaHostAppConfig", true);
        autoStartRequestCounter = prefs.getInt("autoStartRequestCounter", 0);
        try {
            // A missing key parses as "[]" and gives no entries. Text that is not a JSON array
            // throws before anything is added, and the exception is ignored.
            JSONArray entries = new JSONArray(prefs.getString("hostAppData", "[]"));
            for (int i = 0; i < entries.length(); i++) {
                hostAppData.add(entries.getString(i));
            }
        } catch (JSONException ignored) {
        }
    }
}
