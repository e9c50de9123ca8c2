package com.raltatia;

import android.content.Context;

/**
 * The KeyValueStore kept in the SDK's preferences.
 */
public final class PreferencesKeyValueStore implements KeyValueStore {
    public final Context context;

    public PreferencesKeyValueStore(Context context) {
        this.context = context;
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
