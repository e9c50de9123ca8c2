/*
 * Lazily creates one shared reader over a private SharedPreferences file, opened through the
 * application context, and reads each setting with a sentinel default. Lists are stored as one
 * comma-joined string and are split again on every read into a new ArrayList, so callers may
 * change the list they get.
 */
package com.raltatia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host's settings for the collector ("tut..." keys): deployment keys, the registration and
 * verification addresses of the key check, quotas and reporting switches. They are kept in the
 * preferences file "TUHostConfiguration"; an unset number reads as its type's MIN_VALUE and an
 * unset Boolean or String as null, as ConfigurationContainer expects.
 */
public final class ConfigPreferences {
    public static final String FILE_NAME = "TUHostConfiguration";
    /** Minutes between identifier refreshes when the host sets none (one day). */
    public static final long defaultRefreshFrequency = 1440L;
    private static volatile ConfigPreferences instance;

    private final SharedPreferences preferences;

    private ConfigPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot build two instances. The context of the first call is
     * used and later ones are ignored; the application context keeps the instance from holding an
     * activity.
     */
    public static synchronized ConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigPreferences(context);
        }
        return instance;
    }

    /**
     * An unset key and a stored Long.MIN_VALUE read the same. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public final long getLong(String key) {
        return preferences.getLong(key, Long.MIN_VALUE);
    }

    public final int getInt(String key) {
        return preferences.getInt(key, Integer.MIN_VALUE);
    }

    /** The foreground variant of an int setting, kept under the key with "Foreground" appended. */
    public final int getForegroundInt(String key) {
        // For example, "tutQuota" is read from "tutQuotaForeground".
        return preferences.getInt(key + "Foreground", Integer.MIN_VALUE);
    }

    public final Boolean getBoolean(String key) {
        // contains tells an unset key, which gives null, from a stored false.
        return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, false)) : null;
    }

    public final String getString(String key) {
        return preferences.getString(key, null);
    }

    public final ArrayList<String> getPrimaryList() {
        return getList("tutConfigListPrimary");
    }

    public final ArrayList<String> getSecondaryList() {
        return getList("tutConfigListSecondary");
    }

    /** The deployment keys the host has registered (comma separated). */
    public final ArrayList<String> getDeploymentKeys() {
        return getList("tutDeploymentKeys");
    }

    /**
     * Falls back to the address in the code when the key is unset; the verification address works
     * the same way.
     */
    public final String getRegistrationUrl() {
        return preferences.getString("tutRegistrationUrl", "https://registration.example/");
    }

    public final String getVerificationUrl() {
        return preferences.getString("tutVerificationUrl", "https://verification.example/");
    }

    private ArrayList<String> getList(String key) {
        String joined = preferences.getString(key, null);
        ArrayList<String> list = new ArrayList<>();
        // Null and empty strings give an empty list. split keeps inner empty fields and spaces
        // around commas but drops trailing empty ones: "a, b,,c," gives "a", " b", "" and "c".
        if (joined != null && !joined.isEmpty()) {
            list.addAll(Arrays.asList(joined.split(",")));
        }
        return list;
    }
}
