/*
 * Backs KeyValueStore with the SdkPreferences string helpers, passing null as their second
 * argument; the preferences field is a separate handle on the configuration preferences file.
 */
package com.raltatia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The KeyValueStore kept in the SDK's preferences.
 */
public final class PreferencesKeyValueStore implements KeyValueStore {
    public final Context context;
    /** The preferences file get and put use (DscUpdateManager clears it before a new payload). */
    public final SharedPreferences preferences;

    public PreferencesKeyValueStore(Context context) {
        this.context = context;
        // Opened once here; mode 0 is MODE_PRIVATE, so only this app can open the file.
        this.preferences = context.getSharedPreferences(SdkPreferences.getConfigurationPrefsName(context), 0);
    }

    @Override
    public String get(String key) {
        return SdkPreferences.getPrefString(context, null, key);
    }

    @Override
    public void put(String key, String value) {
        SdkPreferences.setPrefString(context, null, key, value);
    }
}
