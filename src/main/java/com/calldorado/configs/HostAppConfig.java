package com.calldorado.configs;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Settings the host app hands to the core: its CCPA opt-out, the autostart prompt count and its
 * JSON entries (hostAppData: a JSON array of JSON strings; ThirdParties reads its flags from the last).
 */
public class HostAppConfig extends BaseConfig {
    public boolean ccpaOptOut;
    public int autoStartRequestCounter;
    public final ArrayList<String> hostAppData = new ArrayList<>();

    public HostAppConfig(Context context) {
        super(context, "cdo_config_host_app");
        ccpaOptOut = prefs.getBoolean("ccpaHostAppConfig", false);
        autoStartRequestCounter = prefs.getInt("autoStartRequestCounter", 0);
        try {
            JSONArray entries = new JSONArray(prefs.getString("hostAppData", "[]"));
            for (int i = 0; i < entries.length(); i++) {
                hostAppData.add(entries.getString(i));
            }
        } catch (JSONException ignored) {
        }
    }
}
