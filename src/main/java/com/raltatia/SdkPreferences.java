/*
 * Static helpers over SharedPreferences that work with two files named from the package: the
 * configuration file (package name plus ":Configuration"), used whenever a file name is null, and
 * the multi-SDK file (package name plus "MultiSDKPrefsFileName"). ID lists are stored as
 * comma-joined strings: splitIds and joinIds convert between the two forms, and the save, read and
 * sort helpers use them. A null context makes most methods return a default (0, null, -1 or "") or
 * do nothing. The single SdkManager is created lazily and kept in a static field.
 */
package com.raltatia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import unnamed.StringHelper;

public final class SdkPreferences {
    public static SdkManager sdkManager;
    public static String cachedKey;
    /** The hardware name InsertDataHelper last stored ("dev_config_0"), read once from the preferences. */
    public static String cachedHardware;

    /**
     * Returns 0 both when the key is missing and when the context is null.
     */
    public static long getPrefLong(Context context, String str) {
        if (context == null) {
            return 0L;
        }

        return context.getSharedPreferences(SdkPreferences.getConfigurationPrefsName(context), 0).getLong(str, 0L);
    }

    public static String getDeploymentKey(Context context) {
        return SdkPreferences.getPrefString(context, null, "DeploymentKey");
    }

    public static String getPrefString(Context context, String str, String str2) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(str == null ? SdkPreferences.getConfigurationPrefsName(context) : str, 0);

        return sharedPrefs.getString(str2, null);
    }

    public static ArrayList getInitializationSdkIds(Context context) {
        return SdkPreferences.splitIds(SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "InitializationSDKIdList"));
    }

    public static SimConfig getCoreConfig(Context context) {
        return SdkPreferences.getManager(context).coreConfig;
    }

    /**
     * Returns -1 when nothing is stored; a stored value that is not numeric throws
     * NumberFormatException.
     */
    public static int getInitializingSdkPref(Context context) {
        String prefString = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "InitializingSDKPref");
        if (prefString == null) {
            return -1;
        }
        return Integer.parseInt(prefString);
    }

    public static int getLastRunningSdkId(Context context) {
        String prefString = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "LastRunningSDKIdPref");
        if (prefString == null) {
            return -1;
        }
        return Integer.parseInt(prefString);
    }

    public static String getMultiSdkPrefsFileName(Context context) {
        if (context == null) {
            return "";
        }

        return StringHelper.concatViaBuilder(context.getPackageName(), "MultiSDKPrefsFileName");
    }

    /**
     * Creates the manager on first use and caches it; the recursive call then returns the cached
     * instance.
     */
    public static SdkManager getManager(Context context) {
        if (SdkPreferences.sdkManager != null) {
            return SdkPreferences.sdkManager;
        }

        SdkPreferences.sdkManager = new SdkManager(context);
        return SdkPreferences.getManager(context);
    }

    // Copies "loc_8" into the multi-SDK preferences and removes it from "TUConfigurationV2".
    public static void migrateLocationConfig(Context context) {
        // Without location permission nothing is copied or removed.
        if (!TUUtilityFunctions.hasLocationPermission(context)) {
            return;
        }

        String pairName = "loc_8";
        // The presence check reads the file named from the application context, while the write
        // below uses the file named from the passed context.
        String preferenceConfig = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(com.raltatia.sdk.framework.AppContext.applicationContext), pairName);

        if (!(preferenceConfig == null)) {
            return;
        }

        // Looks in PreferenceStore first, then falls back to an older preferences file whose name
        // is decoded at run time.
        String stringPref = PreferenceStore.getString(context, pairName, (String) null);
        if (stringPref == null) {
            String encodedPrefsFileName = "Y29tLlR1dGVsYS5OQVQuU0RL";
            String prefsFileName = StringDecoder.decode(encodedPrefsFileName);

            stringPref = SdkPreferences.getPrefString(context, prefsFileName, pairName);
        }
        if (stringPref == null) {
            return;
        }
        SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), pairName, stringPref);
        // The old key is removed only after the value has been written to the multi-SDK file, so a
        // stop in between leaves a copy rather than losing the value.
        SharedPreferences configPrefs = context.getSharedPreferences("TUConfigurationV2", 0);
        if (configPrefs.contains(pairName)) {
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.remove(pairName);
            // commit writes synchronously, and its result is ignored.
            editor.commit();
        }
    }

    public static void removePref(Context context, String str) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SdkPreferences.getConfigurationPrefsName(context), 0);

        if (sharedPrefs.contains(str)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(str);
            editor.commit();
        }
    }

    public static void setConfigValue(Context context, String key, String value) {
        SdkPreferences.setPrefString(context, null, key, value);
    }

    public static void setInitializingSdk(Context context, int initializingSdkPref) {
        SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "InitializingSDKPref", String.valueOf(initializingSdkPref));
    }

    public static void setPrefLong(Context context, String key, long newValue) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editorPref = context.getSharedPreferences(SdkPreferences.getConfigurationPrefsName(context), 0).edit();
        editorPref.putLong(key, newValue);
        editorPref.commit();
    }

    public static void setPrefString(Context context, String configName, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(configName == null ? SdkPreferences.getConfigurationPrefsName(context) : configName, 0);
        SharedPreferences.Editor editorPref = sharedPrefs.edit();
        editorPref.putString(key, value);
        editorPref.commit();
    }

    public static void saveInitializationIds(Context context, ArrayList initializationIds) {
        String joinedIds = SdkPreferences.joinIds(initializationIds);
        SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "InitializationSDKIdList", joinedIds);
    }

    /**
     * A null string or "" gives an empty list. String.split drops trailing empty entries, so
     * "a,b," gives [a, b], while "a,,b" keeps the middle "".
     */
    public static ArrayList splitIds(String ids) {
        ArrayList splitIdList = new ArrayList();

        if (ids == null) {
            return splitIdList;
        }

        String[] eachIdArray = ids.split(",");

        boolean isNullOrEmpty = eachIdArray.length == 1 && eachIdArray[0].equals("");
        if (isNullOrEmpty) {
            return splitIdList;
        }

        for (String singleId : eachIdArray) {
            splitIdList.add(singleId);
        }

        return splitIdList;
    }

    /**
     * Inverse of splitIds: [1, 2, 3] becomes "1,2,3", and an empty list becomes "".
     */
    public static String joinIds(ArrayList initializationIdList) {
        String joinedId = "";
        boolean isFirstId = true;

        for (String initializationId : (ArrayList<String>) initializationIdList) {
            if (isFirstId) {
                joinedId = initializationId;
            } else {
                joinedId = MessageFormatter.concat(joinedId, ",", initializationId);
            }

            isFirstId = false;
        }

        return joinedId;
    }

    public static void updateSortedPriorityIds(Context context) {
        ArrayList initializationIdList = SdkPreferences.getInitializationSdkIds(context);
        ArrayList priorityIdList = SdkPreferences.splitIds(SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "PrioritySDKIdList"));

        // Keeps the stored priority order and any duplicates, dropping IDs absent from the
        // initialization list: a priority list "2,5,1" with initialization list "1,2" gives "2,1".
        priorityIdList.retainAll(initializationIdList);

        ArrayList sortedPriorityIdList = new ArrayList(priorityIdList);
        String joinedIds = SdkPreferences.joinIds(sortedPriorityIdList);

        SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "SortedPriorityIdList", joinedIds);
    }

    public static String getConfigurationPrefsName(Context context) {
        if (context == null) {
            return "";
        }

        return StringHelper.concatViaBuilder(context.getPackageName(), ":Configuration");
    }

    public static boolean isDceEnabled(Context context) {
        // Boolean.valueOf is true only for "true" in any letter case, so any other stored text
        // counts as disabled.
        String value = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "com.default.dce");
        if (value == null) return false;
        return Boolean.valueOf(value);
    }
}
