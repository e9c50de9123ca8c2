// Stand-in for the ByteDance (Pangle) SDK's logger (not served here): writes to the Android log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
