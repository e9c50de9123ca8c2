package com.raltatia;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public abstract class TelephonyProvider {
    /**
     * Computed once at class load from the running API level.
     */
    public static final boolean isAndroidN = Build.VERSION.SDK_INT >= 24;
    public static final boolean isAndroidP = Build.VERSION.SDK_INT >= 28;
    public static final boolean isAndroidS = Build.VERSION.SDK_INT >= 31;
    public final Context context = com.raltatia.sdk.framework.AppContext.getContext();
    public int simSubscriptionId = -1;
    public TelephonyManager telephonyManager = null;

    /**
     * Created lazily and reused. Checks run newest first: 31+, then 28+, then 24+, else the base
     * monitor. Order matters because every higher level also satisfies the lower checks.
     */
    public static TelephonyMonitor getInstance() {
        if (telephonyHelper == null) {
            if (isAndroidS) {
                telephonyHelper = new TelephonyMonitor2();
            } else if (isAndroidP) {
                telephonyHelper = new TelephonyApi28();
            } else if (isAndroidN) {
                telephonyHelper = new SubscriptionTelephonyManager();
            } else {
                telephonyHelper = new TelephonyMonitor();
            }
        }
        return telephonyHelper;
    }

    public static TelephonyMonitor telephonyHelper = null;
}
