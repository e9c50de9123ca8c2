/*
 * Loads the call section from "cdo_config_call" once, when the section is made.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Call settings: the cached caller summary text, which kind of summary is shown, and whether the
 * after-call screen is kept away after a blocked call.
 */
public class CallConfig extends BaseConfig {
    public String callInfoCache;
    /** 0 picks a summary kind at random; n selects kind n-1 (CallInfoLoader). */
    public int callInfoType;
    public boolean preventAcIfBlocked;

    public CallConfig(Context context) {
        super(context, "cdo_config_call");
        // An empty string, not null, stands for no cached summary, so readers can use it without a
        // null check.
        callInfoCache = prefs.getString("callInfoCache", "");
        // When nothing is stored, 0 makes the summary kind random.
        callInfoType = prefs.getInt("callInfoType", 0);
        preventAcIfBlocked = prefs.getBoolean("preventAcIfBlocked", false);
    }
}
