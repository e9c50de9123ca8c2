/*
 * Records QoS SDK test parameters by passing each value to PreferenceStore.putInt with the
 * application context and a key named after the matching TTQoSSDK getter, so each parameter goes
 * to its own key.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import com.raltatia.sdk.framework.AppContext;

public final class SdkParameterLogger {
    public static void logNumberOfServerResponseTestPackets(int value) {
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getNumberOfServerResponseTestPackets()");
    }

    /**
     * The test size is stored as the int that its getValue returns.
     */
    public static void logThroughputTestSize(TTQoSTestSize configHolder) {
        int value = configHolder.getValue();
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getThroughputTestSize()");
    }

    public static void logServerResponseTestDelayBetweenPackets(int value) {
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getServerResponseTestDelayBetweenPackets()");
    }

    public static void logServerResponseTestPacketSize(int value) {
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getServerResponseTestPacketSize()");
    }

    public static void logServerResponseTestTimeOut(int value) {
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getServerResponseTestTimeOut()");
    }

    public static void logThroughputTestDownloadTimeOut(int value) {
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getThroughputTestDownloadTimeOut()");
    }

    public static void logThroughputTestUploadTimeOut(int value) {
        PreferenceStore.putInt(AppContext.context, value, "TTQoSSDK.getThroughputTestUploadTimeOut()");
    }
}
