/*
 * Wraps one SharedPreferences file with typed getters and setters, so callers can read or write
 * single values without handling a missing Context or a storage failure. Lists are kept as JSON
 * array strings: putList writes them, and getStringList and getLocationFilters parse them back.
 * Setters call commit(), which writes synchronously, and only putBoolean reports the outcome.
 * Parameter order differs between methods: getLong and putLong with a value take it first, and
 * putInt takes it second.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Every accessor uses the "TUConfigurationV2" file in private mode (0). None throws: a null
 * context returns the default, and any exception sets AppLog.errorOccurred, is logged, and
 * returns the default.
 */
public final class PreferenceStore {
    /**
     * Reads the tut_Error_Count_In_Period key and falls back to 3 when it is absent or unreadable.
     */
    public static int getErrorCountInPeriod(Context context) {
        TTQoSTestSize constants = Constants3.defaultConfig;
        return getInt(context, 3, "tut_Error_Count_In_Period");
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds another type, so a key
     * stored as a string also yields defaultValue through the catch.
     */
    public static int getInt(Context context, int defaultValue, String key) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getInt(key, defaultValue);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return defaultValue;
        }
    }

    /**
     * The default comes first here, before the Context, unlike getInt.
     */
    public static long getLong(long defaultValue, Context context, String key) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getLong(key, defaultValue);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return defaultValue;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getString(key, defaultValue);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            // Unlike the other getters, this log line also names the default being returned.
            AppLog.logError("TNAT_INTERNAL_Pref", "Error getting the " + key + " preference. " + defaultValue + " will be used as the supplied default instead.", e);
            return defaultValue;
        }
    }

    /**
     * Returns the supplied list when the key is missing or holds an empty JSON array. Malformed
     * JSON throws JSONException, which the catch also turns into the supplied list, so only a
     * non-empty array reaches TUUtilityFunctions.parseLocationFilters.
     */
    public static ArrayList getLocationFilters(Context context, String key, ArrayList arrayList) {
        if (context == null) {
            return arrayList;
        }
        try {
            // A null default lets an absent key be told apart from any stored text.
            String string = context.getSharedPreferences("TUConfigurationV2", 0).getString(key, null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jsonArray = new JSONArray(string);
            return jsonArray.length() == 0 ? arrayList : TUUtilityFunctions.parseLocationFilters(jsonArray);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return arrayList;
        }
    }

    /**
     * A missing key, a null context and a failure all give false.
     */
    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getBoolean(key, false);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return false;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getBoolean(key, defaultValue);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return defaultValue;
        }
    }

    /**
     * Unlike getInt with a default, this falls back to 0 and logs through AppLog.log at
     * ERROR.low.
     */
    public static int getInt(Context context, String key) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getInt(key, 0);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.log(LogLevel.ERROR.low, "TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return 0;
        }
    }

    /**
     * The default list is turned into JSON and used as the stored default. A missing key therefore
     * goes through the same JSON parse and conversion as a stored value, instead of arrayList
     * being returned as is.
     */
    public static ArrayList getStringList(Context context, String key, ArrayList arrayList) {
        if (context == null) {
            return arrayList;
        }
        try {
            String string = context.getSharedPreferences("TUConfigurationV2", 0).getString(key, new JSONArray(arrayList).toString());
            return TUUtilityFunctions.jsonArrayToStringList(new JSONArray(string));
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return arrayList;
        }
    }

    /**
     * Argument order is value, Context, key, matching getLong with a default.
     */
    public static void putLong(long value, Context context, String key) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("TUConfigurationV2", 0).edit();
            edit.putLong(key, value);
            edit.commit();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error setting the ");
            sb.append(key);
            sb.append(" Preference with: ");
            sb.append(value);
            AppLog.errorOccurred = true;
            AppLog.log(LogLevel.ERROR.low, "TNAT_INTERNAL_Pref", sb.toString(), e);
        }
    }

    /**
     * Takes the value between the Context and the key.
     */
    public static void putInt(Context context, int value, String key) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("TUConfigurationV2", 0).edit();
            edit.putInt(key, value);
            edit.commit();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error setting the ");
            sb.append(key);
            sb.append(" Preference with: ");
            sb.append(value);
            AppLog.errorOccurred = true;
            AppLog.log(LogLevel.ERROR.low, "TNAT_INTERNAL_Pref", sb.toString(), e);
        }
    }

    /**
     * Under the SharedPreferences contract, a null value removes the key rather than storing null
     * text.
     */
    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("TUConfigurationV2", 0).edit();
            edit.putString(key, value);
            edit.commit();
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", "Error setting the " + key + " Preference with: " + value, e);
        }
    }

    /**
     * Returns true once commit() has run without an exception, and false for a null context or a
     * failure.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("TUConfigurationV2", 0).edit();
            edit.putBoolean(key, value);
            edit.commit();
            return true;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error setting the ");
            sb.append(key);
            sb.append(" Preference with: ");
            sb.append(value);
            AppLog.errorOccurred = true;
            AppLog.log(LogLevel.ERROR.low, "TNAT_INTERNAL_Pref", sb.toString(), e);
            return false;
        }
    }

    /**
     * Falls back to 0L and, like getInt without a default, logs through AppLog.log at ERROR.low.
     */
    public static long getLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        try {
            return context.getSharedPreferences("TUConfigurationV2", 0).getLong(key, 0L);
        } catch (Exception e) {
            AppLog.errorOccurred = true;
            AppLog.log(LogLevel.ERROR.low, "TNAT_INTERNAL_Pref", MessageFormatter.concat("Error getting the ", key, " preference"), e);
            return 0L;
        }
    }

    /**
     * Stores the list as JSON array text, the form that getStringList and getLocationFilters
     * parse.
     */
    public static void putList(Context context, String key, ArrayList arrayList) {
        if (context == null) {
            return;
        }
        // The JSON text is built before the try, so the catch covers only the editor calls.
        String json = new JSONArray(arrayList).toString();
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("TUConfigurationV2", 0).edit();
            edit.putString(key, json);
            edit.commit();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error setting the ");
            sb.append(key);
            sb.append(" Preference with: ");
            sb.append(arrayList);
            AppLog.errorOccurred = true;
            AppLog.logError("TNAT_INTERNAL_Pref", sb.toString(), e);
        }
    }
}
