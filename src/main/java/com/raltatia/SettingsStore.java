/*
 * Declares the settings operations the rest of the code uses, from item lookup and saving to
 * readiness checks and clearing.
 */
package com.raltatia;

import org.json.JSONException;

public interface SettingsStore {
    ConfigItem getItem(String key);

    void setLastRun(long lastRun);

    void save(SettingsPayload.Entry entry) throws JSONException;

    boolean isEnabled();

    long getLong(String key);

    Settings getSettings();

    ConfigItem getConfig();

    boolean contains(String key);

    void clear();

    LogUtil getDatabase();

    boolean isReady();
}
