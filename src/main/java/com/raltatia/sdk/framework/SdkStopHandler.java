/*
 * Stops the collector's service with an explicit stop intent from AnalyticsSDK.serviceIntent. Any
 * exception from building the intent or stopping the service is logged and swallowed, so callers
 * never see a failure.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

/**
 * Ends the collector's service once the SDK has been stopped (TUUtilityFunctions.stopSdk), so a
 * refused or stopped collector does not keep running.
 */
public final class SdkStopHandler {
    private SdkStopHandler() {
    }

    public static void onSdkStopped(Context context) {
        try {
            context.stopService(AnalyticsSDK.serviceIntent(context, AnalyticsSDK.ACTION_STOP));
        } catch (Exception e) {
            com.raltatia.AppLog.error("SdkStopHandler", "Error stopping the collector service", e);
        }
    }
}
