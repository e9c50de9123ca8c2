/*
 * Reads and writes string values by key in the task SDK's preferences file, behind the
 * KeyValueStore interface.
 */
package com.raltatia;

import android.content.Context;

/**
 * The task SDK's own string store: its preferences file (TaskSdk.PREFERENCES), where the
 * resettable device id (TaskSdk.RESETTABLE_ID) is kept and forgotten.
 */
public final class StoreBase implements KeyValueStore {
    public final Context context;

    public StoreBase(Context context) {
        this.context = context;
    }

    @Override
    public String get(String key) {
        // A key never written reads as null.
        return TaskSdk.preferences(context).getString(key, null);
    }

    @Override
    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so get sees the
        // value immediately.
        TaskSdk.preferences(context).edit().putString(key, value).apply();
    }
}
