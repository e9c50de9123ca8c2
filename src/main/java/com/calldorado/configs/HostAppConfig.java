package com.calldorado.configs;

import android.content.Context;

/**
 * Settings the host app hands to the core: its CCPA opt-out and the autostart prompt count.
 */
public class HostAppConfig extends BaseConfig {
    public boolean ccpaOptOut;
    public int autoStartRequestCounter;

    public HostAppConfig(Context context) {
        super(context, "cdo_config_host_app");
        ccpaOptOut = prefs.getBoolean("ccpaHostAppConfig", false);
        autoStartRequestCounter = prefs.getInt("autoStartRequestCounter", 0);
    }
}
