/*
 * Holds the process-wide SDK entry points as statics: one AnalyticsSDK built when the class loads,
 * and the two keys. The keys are volatile, so a write on one thread is seen by readers on others.
 * The private constructor keeps the class from being instantiated.
 */
package com.raltatia.sdk.domain;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.raltatia.sdk.framework.AnalyticsSDK;

/**
 * The host app's handle on the SDK: the legacy collector ({@link #sdk}) and the two keys the host
 * hands over, the task SDK's config key and the collector's deployment key.
 */
public final class RaltatiaSdk {
    public static final AnalyticsSDK sdk = new AnalyticsSDK();

    /** The task SDK's encoded config, or null when its secrets were not unpacked. */
    public static volatile String configKey;

    /** The legacy collector's deployment key. */
    public static volatile String deploymentKey;

    private RaltatiaSdk() {
    }

    /** Collection can run only where the host declares the collector's service. */
    public static boolean isCollectionSupported(Context context) {
        try {
            // getServiceInfo throws NameNotFoundException when the host's manifest declares no
            // such component, and that is the only path to false.
            context.getPackageManager().getServiceInfo(new ComponentName(context, AnalyticsSDK.SERVICE_CLASS), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
