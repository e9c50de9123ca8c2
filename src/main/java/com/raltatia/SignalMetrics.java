/*
 * Holds one set of radio signal measurements together with sample settings, a status and a text
 * summary. Every numeric field starts at a sentinel. The no-argument constructor uses -16384
 * throughout. The five-argument one keeps the caller's sample settings, label and status and puts
 * -32768 in the measurement fields. buildSummary later replaces summary with a bracketed list when
 * summaries are enabled in the app configuration.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import com.raltatia.sdk.framework.AppContext;
import java.util.Arrays;

public final class SignalMetrics {
    public double rssi;
    public double rsrp;
    public double rsrq;
    public double sinr;
    public double cqi;
    public double ecNo;
    public int pci;
    public int earfcn;
    public double rscp;
    public long timestamp;
    public double snr;
    public int sampleCount;
    public int sampleInterval;
    public String statusText;
    public int statusCode;
    public String label;
    public int bitErrorRate;
    public int sampleSize;
    public String summary;
    public boolean isActive;
    public boolean isValid;

    /**
     * Status starts as ErrorLevel.NOT_PERFORMED's value, and summary as Constants3.defaultJson.
     */
    public SignalMetrics() {
        TTQoSTestSize configHolder2 = Constants3.defaultConfig;
        this.isActive = false;
        this.isValid = false;
        this.rssi = -16384;
        this.rsrp = -16384;
        this.rsrq = -16384;
        this.sinr = -16384;
        this.cqi = -16384;
        this.ecNo = -16384;
        this.pci = -16384;
        this.earfcn = -16384;
        this.rscp = -16384;
        this.timestamp = -16384;
        this.snr = -16384;
        this.sampleCount = -16384;
        this.sampleSize = -16384;
        this.sampleInterval = -16384;
        this.bitErrorRate = -16384;
        this.label = "-16384";
        this.statusText = "-16384";
        this.statusCode = ErrorLevel.NOT_PERFORMED.getValue();
        this.summary = Constants3.defaultJson;
    }

    /**
     * Repeats the no-argument defaults and then overwrites every field except isActive, isValid
     * and, depending on the configuration, summary.
     */
    public SignalMetrics(int sampleCount, int sampleSize, int sampleInterval, String label, int statusCode) {
        TTQoSTestSize configHolder2 = Constants3.defaultConfig;
        this.isActive = false;
        this.isValid = false;
        this.rssi = -16384;
        this.rsrp = -16384;
        this.rsrq = -16384;
        this.sinr = -16384;
        this.cqi = -16384;
        this.ecNo = -16384;
        this.pci = -16384;
        this.earfcn = -16384;
        this.rscp = -16384;
        this.timestamp = -16384;
        this.snr = -16384;
        this.sampleCount = -16384;
        this.sampleSize = -16384;
        this.sampleInterval = -16384;
        this.bitErrorRate = -16384;
        this.label = "-16384";
        this.statusText = "-16384";
        this.statusCode = ErrorLevel.NOT_PERFORMED.getValue();
        this.summary = Constants3.defaultJson;
        this.sampleCount = sampleCount;
        this.sampleSize = sampleSize;
        this.sampleInterval = sampleInterval;
        this.label = label;
        this.statusCode = statusCode;
        // Measurements get -32768 here rather than -16384, so an unmeasured value shows which
        // constructor created the object.
        this.rssi = -32768;
        this.rsrp = -32768;
        this.rsrq = -32768;
        this.sinr = -32768;
        this.cqi = -32768;
        this.ecNo = -32768;
        this.pci = -32768;
        this.earfcn = -32768;
        this.rscp = -32768;
        this.timestamp = -32768;
        this.snr = -32768;
        this.bitErrorRate = -32768;
        this.statusText = "-32768";
        String string = Constants3.fallbackJson;
        // With summaries disabled, summary keeps Constants3.defaultJson.
        if (AppContext.getConfig().summaryEnabled) {
            this.summary = string;
        }
    }

    /**
     * Does nothing when summaries are disabled. Null arrays become empty ones, and whitespace is
     * stripped from the text of the two long arrays. Example: 2, {10, 20} and null give
     * "[2,[10,20],[],...]", with the last part from TUUtilityFunctions.intArrayToString.
     */
    public final void buildSummary(int i, long[] jArr, long[] jArr2, int[] iArr) {
        if (!AppContext.getConfig().summaryEnabled) {
            return;
        }
        int i2 = TUUtilityFunctions.cachedTargetSdk;
        if (jArr == null) {
            jArr = new long[0];
        }
        if (jArr2 == null) {
            jArr2 = new long[0];
        }
        if (iArr == null) {
            iArr = new int[0];
        }
        this.summary = String.format("[%d,%s,%s,%s]", Integer.valueOf(i), Arrays.toString(jArr).replaceAll("\\s+", ""), Arrays.toString(jArr2).replaceAll("\\s+", ""), TUUtilityFunctions.intArrayToString(iArr));
    }
}
