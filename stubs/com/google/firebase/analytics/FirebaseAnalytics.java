// Stand-in for Firebase Analytics (not served here): sends nothing anywhere; each event is only
// written to the log under the tag "FA", as the real SDK does in verbose mode.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: name=" + name + ", params=" + params);
    }

    public void setUserProperty(String name, String value) {
        Log.v("FA", "Setting user property: " + name + "=" + value);
    }
}
