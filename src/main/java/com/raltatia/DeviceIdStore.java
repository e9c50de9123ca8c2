package com.raltatia;

import android.content.Context;

// Reads the stored device ID from the SDK preferences.
public final class DeviceIdStore {

    // Returns null when the preference can't be read.
    public static String getDeviceId(Context context) {
        try {
            return SdkPreferences.getPrefString(context, null, "DeviceID");
        } 
        catch(Exception ex) {
            // A read failure is logged at the low warning level and falls through to null.
            int logLevel = LogLevel.WARNING.low;
            ExceptionLogger.logError(
                ex,
                new StringBuilder("Could not retrieve device ID from pref: "),
                logLevel,
                "TUDeviceID",
                ex
            );
        }

        return null;
    }
}
