package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.utils.SharedCache;

import java.util.TimeZone;

/**
 * What the measurements share: whether the app is in the foreground, the device's state flags
 * during a measurement, and filling a metric's device fields.
 */
public class BaseWorker {

    public static volatile boolean isForeground;

    public boolean background = !isForeground;
    public boolean powerState;
    public boolean networkState;
    public boolean signalState;
    public boolean cellState;
    public boolean deviceState;

    /**
     * Fills the metric's device, SIM and time fields.
     */
    public static void fill(Context context, BaseMetric metric) {
        metric.mobileClientId = SharedCache.getInstance().getMobileClientId(context);
        metric.deviceModel = Build.MODEL;
        metric.deviceManufacturer = Build.MANUFACTURER;
        metric.osVersion = Build.VERSION.RELEASE;
        metric.sdkVersion = TrackingManager.SDK_VERSION;
        metric.timeZone = TimeZone.getDefault().getID();
        metric.timestamp = System.currentTimeMillis();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        if (simOperator != null && simOperator.length() >= 5) {
            metric.simMCC = simOperator.substring(0, 3);
            metric.simMNC = simOperator.substring(3);
        } else {
            metric.simMCC = "";
            metric.simMNC = "";
        }
        metric.networkOperatorName = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }
}
