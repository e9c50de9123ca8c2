/*
 * Loads the caller-window state from "cdo_config_wic" once, when the section is made.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Caller-window (WIC) settings: where the window was last left.
 */
public class WicConfig extends BaseConfig {
    public boolean windowLastLocationSetFromWic;
    public boolean firstTimeWic;
    public int windowLastLocationY;

    public WicConfig(Context context) {
        super(context, "cdo_config_wic");
        windowLastLocationSetFromWic = prefs.getBoolean("windowLastLocationSetFromWic", false);
        // Defaults to true, unlike the other flags, so a fresh install counts as a first time.
        firstTimeWic = prefs.getBoolean("firstTimeWic", true);
        windowLastLocationY = prefs.getInt("windowLastLocationY", 0);
    }
}
