/*
 * Forwards the host's start and stop requests to the collector service as explicit intents. The
 * deployment key is kept in RaltatiaSdk, so a later startDataCollection can reuse it.
 */
package com.raltatia.sdk.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.raltatia.sdk.domain.RaltatiaSdk;

/**
 * The legacy collector as the host starts and stops it: both go to its service
 * ({@link #SERVICE_CLASS}, process :raltatia_sdk), which runs the collector's start and stop paths.
 */
public class AnalyticsSDK {
    public static final String SERVICE_CLASS = "com.raltatia.sdk.framework.AnaSDKService";
    public static final String ACTION_START = "com.raltatia.START";
    public static final String ACTION_STOP = "com.raltatia.STOP";
    public static final String EXTRA_KEY = "com.raltatia.DEPLOYMENT_KEY";

    /** Starts the collector with its deployment key. */
    public void initialize(Context context, String deploymentKey) {
        RaltatiaSdk.deploymentKey = deploymentKey;
        startDataCollection(context);
    }

    public void startDataCollection(Context context) {
        String key = RaltatiaSdk.deploymentKey;
        // A null or empty key returns silently, so no service is started until initialize has been
        // given a non-empty key.
        if (key == null || key.isEmpty()) {
            return;
        }
        context.startService(serviceIntent(context, ACTION_START).putExtra(EXTRA_KEY, key));
    }

    public void stopDataCollection(Context context) {
        // The stop intent carries no key; the service keeps whatever key it stored earlier.
        context.startService(serviceIntent(context, ACTION_STOP));
    }

    public static Intent serviceIntent(Context context, String action) {
        // The component is built from the host's own package name plus the class name string, so
        // the intent reaches only the service declared in that package.
        return new Intent(action).setComponent(new ComponentName(context.getPackageName(), SERVICE_CLASS));
    }
}
