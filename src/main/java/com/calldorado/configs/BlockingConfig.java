/*
 * Loads the blocking section from "cdo_config_blocking" once, when the section is made. Every rule
 * starts off, so nothing is blocked until a rule is stored as on.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Call-blocking rules, the saved ringer volume and the weather locality.
 */
public class BlockingConfig extends BaseConfig {
    /** No blocking rule runs while this is true. */
    public boolean blockingDisabled;
    public boolean blockHidden;
    public boolean blockInternationals;
    /** "HangUp" ends a blocked call; any other value mutes it. */
    public String blockMethod;
    public boolean blockAllButWhitelist;
    public boolean blockAllButContactsAndWhitelist;
    public boolean whitelistBlocking;
    public String weatherLocation;
    public int ringerVolume;

    public BlockingConfig(Context context) {
        super(context, "cdo_config_blocking");
        blockingDisabled = prefs.getBoolean("blockingDisabled", false);
        blockHidden = prefs.getBoolean("blockHidden", false);
        blockInternationals = prefs.getBoolean("blockInternationals", false);
        // When nothing is stored, blocked calls are ended rather than muted.
        blockMethod = prefs.getString("blockMethod", "HangUp");
        blockAllButWhitelist = prefs.getBoolean("blockAllButWhitelist", false);
        blockAllButContactsAndWhitelist = prefs.getBoolean("blockAllButContactsAndWhitelist", false);
        whitelistBlocking = prefs.getBoolean("whitelistBlocking", false);
        // weatherLocation stays null and ringerVolume stays 0 until values are stored.
        weatherLocation = prefs.getString("weatherLocation", null);
        ringerVolume = prefs.getInt("ringerVolume", 0);
    }
}
