/*
 * Loads four ARGB colours from "cdo_config_colors" once, when the section is made.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Colours the host app gives for the core's own screens (Calldorado.setColors and
 * setCustomColors).
 */
public class ColorConfig extends BaseConfig {
    public int actionBarColor;
    public int typeFaceColor;
    public int subTitleColor;
    public int darkAccentColor;

    public ColorConfig(Context context) {
        super(context, "cdo_config_colors");
        // The defaults are fully opaque: a white bar, grey text (0x5A in each colour channel), and
        // a black subtitle and accent.
        actionBarColor = prefs.getInt("actionBarColor", 0xFFFFFFFF);
        typeFaceColor = prefs.getInt("typeFaceColor", 0xFF5A5A5A);
        subTitleColor = prefs.getInt("subTitleColor", 0xFF000000);
        darkAccentColor = prefs.getInt("darkAccentColor", 0xFF000000);
    }

    /** The accent that the core's ad and caller views draw with. */
    public int getAccentColor() {
        // The accent is the stored dark accent; no separate light accent exists.
        return darkAccentColor;
    }
}
