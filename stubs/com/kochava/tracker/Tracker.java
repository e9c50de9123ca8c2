// Stand-in for the Kochava tracker (not served here): remembers the app GUID it was started with
// and sends nothing anywhere.
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

public final class Tracker {

    private static final Tracker instance = new Tracker();

    private String appGuid;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return instance;
    }

    public synchronized void startWithAppGuid(Context context, String appGuid) {
        if (this.appGuid == null) {
            this.appGuid = appGuid;
            Log.d("KVA", "Tracker started (stand-in: no attribution is sent)");
        }
    }

    public synchronized boolean isStarted() {
        return appGuid != null;
    }
}
