/*
 * Loads the debug flag from "cdo_config_debug" once, when the section is made. The flag is off
 * unless stored as true.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Debug settings: request logging, visible overlays.
 */
public class DebugConfig extends BaseConfig {
    public boolean debugEnabled;

    public DebugConfig(Context context) {
        super(context, "cdo_config_debug");
        debugEnabled = prefs.getBoolean("debugEnabled", false);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
