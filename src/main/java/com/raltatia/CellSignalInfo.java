/*
 * Holds one cell radio measurement, tagged with network generation, timestamp, transmitted bytes,
 * operator and test type. The constructor fills every measurement with a sentinel: most ints get
 * -16384, rssi gets -32768, list strings get "[]", and the NR and CSG states get their
 * NOT_PERFORMED values. Identity fields go through CellMetrics validation, and invalid operator
 * strings become "-32768". The other fields are public and filled in afterwards, with a few
 * setters range-checking input and storing -32768 when it is rejected.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

public final class CellSignalInfo {
    public final long timestamp;
    public final NetworkGeneration networkType;
    public final int testType;

    /**
     * All of these start at -16384 except rssi, which starts at -32768, and nrStatus and
     * csgStatus, which start at their enum NOT_PERFORMED values.
     */
    public int
            psc,
            pci,
            earfcn,
            rsrp,
            rssi,
            cqi,
            rsrq,
            sinr,
            tac,
            bandIndex,
            signalLevel,
            timingAdvance,
            numAntennas,
            rank,
            ulBandwidth,
            dlBandwidth,
            nci,
            ssRsrp,
            ssRsrq,
            ssSinr,
            csiRsrp,
            csiRsrq,
            csiSinr,
            arfcn,
            nrStatus,
            carrierAggregation,
            bandwidth,
            pciCount,
            cellId,
            csgStatus;

    /**
     * bandList, cellIds and cellNames start as "[]", while extraInfo starts as "-16384".
     */
    public String
            bandList,
            cellIds,
            cellNames,
            extraInfo;

    public final String operatorName;
    public final String operatorCode;

    /**
     * Validated against networkType by CellMetrics.validateInt in the constructor.
     */
    public final int txBytes;

    public CellSignalInfo(
            NetworkGeneration networkType,
            long timestamp,
            int txBytes,
            String operatorName,
            String operatorCode,
            int testType
    ) {
        TTQoSTestSize defaultConfig = Constants3.defaultConfig;
        this.psc = -16384;
        this.timingAdvance = -16384;
        this.pci = -16384;
        this.earfcn = -16384;
        this.rsrp = -16384;
        this.rsrq = -16384;
        this.rssi = -32768;
        this.cqi = -16384;
        this.numAntennas = -16384;
        this.sinr = -16384;
        this.tac = -16384;
        this.bandIndex = -16384;
        this.signalLevel = -16384;
        this.rank = -16384;
        this.ulBandwidth = -16384;
        this.dlBandwidth = -16384;
        this.nci = -16384;
        this.ssRsrp = -16384;
        this.ssRsrq = -16384;
        this.ssSinr = -16384;
        this.csiRsrp = -16384;
        this.csiRsrq = -16384;
        this.csiSinr = -16384;
        this.arfcn = -16384;
        this.cellIds = "[]";
        this.cellNames = "[]";
        this.pciCount = -16384;
        this.cellId = -16384;
        this.csgStatus = CsgState.CSG_NOT_PERFORMED.getValue();
        this.extraInfo = "-16384";
        this.bandwidth = -16384;
        this.carrierAggregation = -16384;
        this.bandList = "[]";
        this.nrStatus = NrState.NOT_PERFORMED.getValue();

        this.networkType = networkType;
        // networkType is assigned first and then used to validate timestamp, txBytes and
        // operatorCode.
        this.timestamp = CellMetrics.validateLong(timestamp, networkType);
        this.txBytes = CellMetrics.validateInt(txBytes, networkType);
        // Operator strings that fail validation are replaced with "-32768" rather than kept or set
        // to null.
        this.operatorName = CellMetrics.isValidString(operatorName) ? operatorName : "-32768";
        this.operatorCode = CellMetrics.isValidForNetwork(operatorCode, networkType) ? operatorCode : "-32768";
        this.testType = testType;
    }

    public final void setTimingAdvance(int timingAdvance) {
        // Integer.MAX_VALUE is stored as -32768; any other value, including negatives, is kept as
        // given.
        if (timingAdvance == Integer.MAX_VALUE) {
            TTQoSTestSize defaultConfig = Constants3.defaultConfig;
            timingAdvance = -32768;
        }
        this.timingAdvance = timingAdvance;
    }

    public final void setCellId(int cellId) {
        // Accepts 0 to 134217727 (2^27 - 1); anything outside that range is stored as -32768.
        if (cellId < 0 || cellId > 134217727) {
            TTQoSTestSize defaultConfig = Constants3.defaultConfig;
            cellId = -32768;
        }
        this.cellId = cellId;
    }

    public final void setNumAntennas(int inputNum) {
        this.numAntennas = inputNum;
        // Values outside 0 to 4 become 0 instead of a sentinel; for example 8 is stored as 0.
        if (this.numAntennas < 0 || this.numAntennas > 4) this.numAntennas = 0;
    }

    public final void setCqi(int inputRsrq) {
        // Keeps 0 to 99 inclusive; anything else is stored as -32768.
        if (inputRsrq < 0 || inputRsrq > 99) {
            TTQoSTestSize defaultConfig = Constants3.defaultConfig;
            inputRsrq = -32768;
        }
        this.cqi = inputRsrq;
    }

    public final void setRssi(int inputRssi) {
        // Keeps -160 to -1 inclusive; 0 and any positive reading are stored as -32768.
        if (inputRssi < -160 || inputRssi > -1) {
            TTQoSTestSize defaultConfig = Constants3.defaultConfig;
            inputRssi = -32768;
        }
        this.rssi = inputRssi;
    }

    public final void setExtraInfo(String extraInfo) {
        // Null or empty input is stored as "-32768" rather than keeping the previous value.
        if (extraInfo != null && extraInfo.length() != 0) {
            this.extraInfo = extraInfo;
        } else {
            TTQoSTestSize defaultConfig = Constants3.defaultConfig;
            this.extraInfo = "-32768";
        }
    }

    /**
     * _4G accepts 0 to 503; every other generation, including null, accepts 0 to 1007.
     */
    public static boolean isValidForNetwork(int value, NetworkGeneration networkGeneration) {
        if (networkGeneration == NetworkGeneration._4G) {
            return value >= 0 && value <= 503;
        } else {
            return value >= 0 && value <= 1007;
        }
    }
}
