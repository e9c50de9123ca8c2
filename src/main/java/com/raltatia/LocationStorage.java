/*
 * Stores location data in preferences through static methods that all take their Context from
 * AppContext.context. A full last-known fix goes into one JSON string under "loc_8" in the
 * multi-SDK preferences file. Separate int values and boolean flags go to keys "loc_0" to "loc_7"
 * through PreferenceStore. Nothing here reads the values back.
 */
package com.raltatia;

import android.content.Context;

import com.raltatia.sdk.framework.AppContext;

import org.json.JSONObject;

public final class LocationStorage {

    public static void saveLastKnownLocation(double lat, double lon, double altitude, double speed, double bearing,
                                             double horizontalAccuracy, double verticalAccuracy, long lastLocationChanged,
                                             long lastLocationChangeInTime) {
        // The two long values are stored under separate keys, "lastLocationChange" and
        // "lastLocationChangeInDeviceTime", so both time readings are kept side by side.
        JSONObject locationJson = new JSONObject();
        // Any exception is logged with its message and not rethrown, and then nothing is stored.
        // One case is JSONObject.put, which rejects NaN or infinite doubles.
        try {
            locationJson.put("lastKnownLat", lat)
                    .put("lastKnownLng", lon)
                    .put("lastKnownAltitude", altitude)
                    .put("lastKnownSpeed", speed)
                    .put("lastKnownBearing", bearing)
                    .put("lastKnownHorizontalAccuracy", horizontalAccuracy)
                    .put("lastKnownVerticalAccuracy", verticalAccuracy)
                    .put("lastLocationChange", lastLocationChanged)
                    .put("lastLocationChangeInDeviceTime", lastLocationChangeInTime);
            String json = locationJson.toString();
            Context ctx = AppContext.context;
            // Each call replaces the whole JSON string under "loc_8", so only the latest fix is
            // kept.
            SdkPreferences.setPrefString(ctx, SdkPreferences.getMultiSdkPrefsFileName(ctx), "loc_8", json);
        } catch (Exception e) {
            AppLog.log(LocationStorage.class.getName(), StringBuilderFactory.create("Error while storing location ").append(e.getMessage()).toString());
        }
    }


    /**
     * The int setters pass (context, value, key), while the boolean setters further down pass
     * (context, key, value). Keep that order when adding a key.
     */
    public static void setLocationValue2(int value) {
        PreferenceStore.putInt(AppContext.context, value, "loc_2");
    }

    public static void setLocationValue0(int value) {
        PreferenceStore.putInt(AppContext.context, value, "loc_0");
    }

    public static void setLocationValue3(int value) {
        PreferenceStore.putInt(AppContext.context, value, "loc_3");
    }

    public static void setLocationValue1(int value) {
        PreferenceStore.putInt(AppContext.context, value, "loc_1");
    }

    public static void setLocationValue7(int value) {
        PreferenceStore.putInt(AppContext.context, value, "loc_7");
    }

    public static void setLocationFlag5(boolean enabled) {
        PreferenceStore.putBoolean(AppContext.context, "loc_5", enabled);
    }

    public static void setLocationFlag4(boolean enabled) {
        PreferenceStore.putBoolean(AppContext.context, "loc_4", enabled);
    }

    public static void setLocationFlag6(boolean enabled) {
        PreferenceStore.putBoolean(AppContext.context, "loc_6", enabled);
    }
}
