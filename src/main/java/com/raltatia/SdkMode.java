/*
 * Static lookup that reads the stored value from ConfigPreferences on every call; nothing is
 * cached here.
 */
package com.raltatia;

import android.content.Context;

/** The host's SDK mode setting ("tutSdkMode" in ConfigPreferences; unset reads Integer.MIN_VALUE). */
public final class SdkMode {
    public static int getMode(Context context) {
        return ConfigPreferences.getInstance(context).getInt("tutSdkMode");
    }
}
