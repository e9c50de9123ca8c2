/*
 * Loads the favourite-suggestion state from "cdo_config_favourite" once, when the section is made.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * State of the favourite-contact suggestion: when it was last shown and how often.
 */
public class FavouriteConfig extends BaseConfig {
    public long favouriteTimestamp;
    public int favouriteCount;
    public boolean favoriteTimeout;

    public FavouriteConfig(Context context) {
        super(context, "cdo_config_favourite");
        // When nothing is stored, the state reads as never shown: time 0, count 0 and no timeout.
        favouriteTimestamp = prefs.getLong("favouriteTimestamp", 0);
        favouriteCount = prefs.getInt("favouriteCount", 0);
        favoriteTimeout = prefs.getBoolean("favoriteTimeout", false);
    }
}
