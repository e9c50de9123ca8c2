/*
 * Builds a snapshot of cell-network and traffic readings in which most numeric fields start at the
 * sentinel -32768 and the JSON-list fields at "[]", so readings that were never filled in stay
 * recognisable. The constructor copies the active flag from a ResolverConfig. It then renders
 * summary as a bracketed, comma-separated array from the config's labels and code: four entries
 * when active, thirteen otherwise. All fields are public and non-final, so they can be overwritten
 * after construction.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import java.util.Locale;

public final class CellInfoSnapshot {
    public boolean isActive;
    public int mcc;
    public int mnc;
    public long startTime;
    public long endTime;
    public int lac;
    public double timingAdvance;
    public int cellId;
    public int pci;
    public int tac;
    public long duration;
    public int arfcn;
    public int bsic;
    public int rssi;
    public int rscp;
    public long elapsedMs;
    public int ecNo;
    public int cqi;
    public int signalLevel;
    public int rsrp;
    public int rsrq;
    public String cellInfoJson;
    public String cellsJson;
    public double latitude;
    public String neighbourCellsJson;
    public String operator;
    public String serviceStateJson;
    public String summary;
    public int resultCode;
    public long packetsIn;
    public long packetsOut;
    public long bytesIn;
    public long bytesOut;
    public long sampleTime;
    public String ltaCellsJson;
    public String serialisedCells;
    /** The video result's links to its QoS rows, its quotas and its run mode, set by VideoTestTask. */
    public boolean monitorMode;
    /**
     * Unlike the fields above, these get their sentinels at declaration, and debugInfo uses
     * "-16384" rather than "-32768".
     */
    public String debugInfo = "-16384";
    public int startQosId = -32768;
    public int endQosId = -32768;
    public long startTimestamp = -32768;
    public long endTimestamp = -32768;
    public long cellQuota = -32768;
    public long wifiQuota = -32768;
    public long cellQuotaRemaining = -32768;
    public long wifiQuotaRemaining = -32768;
    public long quotaPeriodStart = -32768;

    public CellInfoSnapshot(ResolverConfig config) {
        this.isActive = false;
        TTQoSTestSize constants = Constants3.defaultConfig;
        // Kept boxed so the same value can fill both the %d and %s slots of the summary formats
        // below, each printing "-32768".
        Integer invalidInt = -32768;
        mcc = -32768;
        mnc = -32768;
        long invalidLong = -32768;
        startTime = invalidLong;
        endTime = invalidLong;
        lac = -32768;
        double invalidDouble = -32768;
        timingAdvance = invalidDouble;
        cellId = -32768;
        pci = -32768;
        tac = -32768;
        duration = invalidLong;
        arfcn = -32768;
        bsic = -32768;
        rssi = -32768;
        rscp = -32768;
        elapsedMs = invalidLong;
        ecNo = -32768;
        cqi = -32768;
        signalLevel = -32768;
        rsrp = -32768;
        rsrq = -32768;
        cellInfoJson = "[]";
        cellsJson = "[]";
        latitude = invalidDouble;
        neighbourCellsJson = "[]";
        String trailing = "-16384";
        operator = Constants3.buildList(2, "-16384");
        serviceStateJson = "[]";
        summary = null;
        // resultCode starts as the ERROR code rather than the sentinel, so an untouched snapshot
        // reads as a failed result.
        resultCode = ResultCode.ERROR.code();
        packetsIn = invalidLong;
        packetsOut = invalidLong;
        bytesIn = invalidLong;
        bytesOut = invalidLong;
        sampleTime = invalidLong;
        ltaCellsJson = "[]";
        serialisedCells = "[]";
        // Replaces the false set at the top with the config's flag; the same flag also picks the
        // summary layout below.
        this.isActive = config.isActive();
        String label = config.label;
        String invalidText = "-32768";
        // Values containing brackets or commas would break the serialised array
        if (label == null || label.matches(".*[\\[,\\]].*")) {
            label = "-32768";
        }
        String trailingLabel = config.trailingLabel;
        // A null trailing label keeps the default "-16384", while one containing a delimiter
        // becomes "-32768": null gives "-16384", "x,y" gives "-32768" and "ok" stays "ok".
        if (trailingLabel != null) {
            if (!trailingLabel.matches(".*[\\[,\\]].*")) {
                trailing = trailingLabel;
            } else {
                trailing = "-32768";
            }
        }
        boolean active = config.isActive();
        int code = config.code;
        if (active) {
            // With label "abc", code 5 and no trailing label, this gives "[-32768,abc,5,-16384]".
            summary = String.format(Locale.ENGLISH, "[%d,%s,%d,%s]", invalidInt, label, Integer.valueOf(code), trailing);
        } else {
            String secondaryLabel = config.secondaryLabel;
            // Here a null secondary label falls back to "-32768", not to the "-16384" used for a
            // null trailing label.
            String secondary = secondaryLabel != null && !secondaryLabel.matches(".*[\\[,\\]].*") ? secondaryLabel : invalidText;
            // Locale.ENGLISH fixes the decimal point, so the leading %f prints -32768.0 as
            // "-32768.000000"; the label sits ninth, the code tenth, and the secondary and
            // trailing labels last.
            summary = String.format(Locale.ENGLISH, "[%f,%s,%d,%d,%s,%s,%s,%d,%s,%d,%d,%s,%s]", Double.valueOf(invalidDouble), invalidInt,
                    invalidInt, invalidInt, invalidInt, invalidInt, invalidInt, invalidInt, label, Integer.valueOf(code), invalidInt, secondary, trailing);
        }
    }
}
