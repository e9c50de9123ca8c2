/*
 * Gives each config section its context, its own private preferences file and one typed writer.
 * saveSetting picks the editor method from the value's runtime type. Sections read their values
 * only in their constructors, and saveSetting writes the file without touching any section's
 * fields.
 */
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Shared base of the core's config sections. Each section keeps its values in public fields,
 * loaded from its own preferences file when the section is made, and stores a changed value
 * through saveSetting.
 */
public abstract class BaseConfig {
    public final Context context;
    public final SharedPreferences prefs;

    protected BaseConfig(Context context, String prefsName) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app's own user id.
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key. commitNow writes at once with commit(); otherwise apply() writes in
     * the background. A null value removes the key. Every caller means its value to be kept: the
     * core's own pass true as the third argument, the host app's CCPA receiver false, and nothing
     * tells what that flag changes, so it changes nothing here.
     */
    @SuppressWarnings("unchecked")
    public final void saveSetting(String key, Object value, boolean flag, boolean commitNow) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit() returns after the write has finished, while apply() updates the in-memory copy
        // at once and writes to disk later.
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
