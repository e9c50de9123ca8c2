/*
 * Holds the device, network and time fields that every metric entity inherits, plus two flags for
 * upload progress.
 */
package com.obrazo.sdk.networking.beans.request;

/**
 * What every uploaded metric says about the device and when it was measured.
 */
public class BaseMetric {
    public String mobileClientId;
    public String deviceModel;
    public String deviceManufacturer;
    public String osVersion;
    public String sdkVersion;
    public String simMCC;
    public String simMNC;
    public String networkOperatorName;
    public String connectionType;
    public String timeZone;
    public long timestamp;
    public boolean isSending;
    public boolean isSent;

    /**
     * These setters share their fields' names, which Java allows because fields and methods live
     * in separate namespaces.
     */
    public void isSending(boolean isSending) {
        this.isSending = isSending;
    }

    public void isSent(boolean isSent) {
        this.isSent = isSent;
    }

    /**
     * Copies the device fields of another metric.
     */
    public void fill(BaseMetric other) {
        // Copies the timestamp too but leaves isSending and isSent alone, so a filled metric keeps
        // its own upload state.
        mobileClientId = other.mobileClientId;
        deviceModel = other.deviceModel;
        deviceManufacturer = other.deviceManufacturer;
        osVersion = other.osVersion;
        sdkVersion = other.sdkVersion;
        simMCC = other.simMCC;
        simMNC = other.simMNC;
        networkOperatorName = other.networkOperatorName;
        connectionType = other.connectionType;
        timeZone = other.timeZone;
        timestamp = other.timestamp;
    }
}
