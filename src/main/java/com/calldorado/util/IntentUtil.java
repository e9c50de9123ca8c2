/*
 * Routes an event by its type; only the firebase type leaves the process, as a logEvent call with
 * a Bundle of params.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.Logger2;

/**
 * Hands a core event to the host's outside analytics: firebase events go to Firebase Analytics,
 * crashlytics events (no crashlytics here) are logged.
 */
public class IntentUtil {

    public enum EXTERNAL_BROADCAST_TYPE {
        firebase,
        crashlytics
    }

    /** The event with one value (param "value"); extra is added as param "extra" when set. */
    public static void sendExternalEvent(Context context, String event, EXTERNAL_BROADCAST_TYPE type,
                                         String value, String extra) {
        Logger2.debug("IntentUtil", "external event " + type + ": " + event + ", value=" + value);
        // The crashlytics type stops after the debug log, and no event is sent anywhere.
        if (type == EXTERNAL_BROADCAST_TYPE.firebase) {
            Bundle params = new Bundle();
            // The value param is always put, even when value is null.
            params.putString("value", value);
            if (extra != null) {
                params.putString("extra", extra);
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        }
    }
}
