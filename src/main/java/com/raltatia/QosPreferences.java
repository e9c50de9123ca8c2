/*
 * Reads and writes long values in the shared-preferences file "TUQoSTestsV2". Without a Context,
 * the getter returns the default and the setter does nothing. When either call throws, the error
 * is logged and AppLog.errorOccurred is set. In that case the getter also falls back to the
 * default.
 */
package com.raltatia;

import android.content.Context;
import android.content.SharedPreferences;

public final class QosPreferences {

    public static long getLongPreference(long defaultValue, Context context, String key) {
        if (context == null) {
            return defaultValue;
        }
        try {
            // Mode 0 is Context.MODE_PRIVATE, which keeps the file readable only by this app.
            SharedPreferences prefs = context.getSharedPreferences("TUQoSTestsV2", 0);
            return prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            String errorMsg = MessageFormatter.format("Error getting the ", key, " preference");
            AppLog.errorOccurred = true;
            AppLog.error("TNAT_SDK_QoSTEST_Preference", errorMsg, e);
            return defaultValue;
        }
    }

    public static void setLongPreference(long value, Context context, String key) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("TUQoSTestsV2", 0);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putLong(key, value);
            // commit writes to disk synchronously before returning. Its boolean result is not
            // checked, so a failed write is not reported.
            editor.commit();
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder("Error setting the ");
            builder.append(key);
            builder.append(" Preference with: ");
            builder.append(value);
            String errorMsg = builder.toString();

            AppLog.errorOccurred = true;
            AppLog.log(LogLevel.ERROR.low, "TNAT_SDK_QoSTEST_Preference", errorMsg, e);
        }
    }
}
