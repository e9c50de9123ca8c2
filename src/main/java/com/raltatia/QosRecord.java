/*
 * Flat record of one connection's radio and network details, used in QoS storage. Both
 * constructors first give every field a fixed default: -16384 or its string form, "[]" for
 * list-like strings, and the NOT_PERFORMED value of several enums. The long constructor then
 * copies each argument over its default. The ConnectionInformation constructor copies the common
 * fields and then the cell-only or Wi-Fi-only fields by subtype. For an UNKNOWN connection of
 * neither subtype, it replaces nearly all fields with -32768 or ERROR/UNKNOWN values.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

public final class QosRecord {

    /**
     * Set to false in both constructors. Neither constructor sets it to true.
     */
    public boolean isComplete;
    public boolean isFinal;
    /** How AutomatedCollection.insertConnectionInfo was reached: the first connection after a start, after an archive, after a missed export. */
    public boolean fromStart;
    /**
     * Stays at Java's default false. Neither constructor assigns it.
     */
    public boolean afterArchive;
    public boolean missedExport;
    /**
     * Set to false in both constructors.
     */
    public boolean isValid;
    /**
     * The connection-info constructor fills it from the cell source's rssnr.
     */
    public int bitErrorRate;
    /**
     * Filled from the cell source's preferredNetworkMode. An unknown connection gets
     * NetworkModeStatus.ERROR.
     */
    public int carrierStatus;
    /**
     * Copied from connectionInfo for every connection type, then reset to "[]" in the unknown
     * branch.
     */
    public String capabilities;
    /**
     * Filled from the cell source's testStatus.
     */
    public int cellCount;
    public long cellId;
    /**
     * Filled from the cell source's mobileDataDisabledReasons.
     */
    public String cellInfoJson;
    /**
     * Filled from the cell source's cellsJson.
     */
    public String cellInfoList;
    public int channelQuality;
    public int channelWidth;
    public long endTimestamp;
    public int frequency;
    public int locationAreaCode;
    /**
     * Set by both the cell branch and the Wi-Fi branch, each from its own carrierType.
     */
    public int mobileDataState;
    public String mcc;
    public String mnc;
    public int networkGeneration;
    /**
     * Filled from the cell source's operatorName.
     */
    public String networkId;
    /**
     * The connection type. Both constructors overwrite the UNKNOWN default.
     */
    public ConnectionType status;
    /**
     * Filled from the cell source's mobileDataAllowed. Its defaults are MobileDataStatus values.
     */
    public int permissionStatus;
    /**
     * Filled from the cell source's timingAdvance.
     */
    public int physicalCellId;
    /**
     * The network type code. Only the cell branch sets it, so a Wi-Fi record keeps
     * NetworkType.UNKNOWN's value.
     */
    public int resultType;
    public int rsrp;
    public int rssi;
    public int rsrq;
    public int securityType;
    /**
     * Filled from the cell source's throughputStatus.
     */
    public int signalLevel;
    /**
     * Text built by Constants3.buildList. The default is a one-element list of
     * NetworkType2.NOT_PERFORMED's value.
     */
    public String networkTypes;
    /**
     * Only the long constructor fills it from an argument. The other constructor leaves -16384, or
     * -32768 for an unknown connection.
     */
    public long startTimestamp;
    public String bssid;
    public String neighborCellList;
    /**
     * Filled from the cell source's cellOperator.
     */
    public String primaryCellInfo;
    /**
     * Filled from the cell source's pci.
     */
    public String secondaryCellInfo;
    public String ssid;
    public long timestamp;
    public int timezoneOffsetSeconds;
    public String provisionerName;
    /**
     * Filled from the cell source's equivalentHomePlmns.
     */
    public String neighborCells;
    public int wifiStandard;

    /**
     * Each argument replaces its default. Only the six boolean flags keep false.
     */
    public QosRecord(ConnectionType connectionType, int networkType, String networkId, long timestamp, long cellId, int locationAreaCode, String bssid, String ssid, long startTimestamp, long endTimestamp, String mcc, String mnc, int timezoneOffsetSeconds, int physicalCellId, int rsrp, int frequency, int rsrq, int rssi, int channelQuality, int bitErrorRate, String primaryCellInfo, String secondaryCellInfo, int networkGeneration, int channelWidth, int mobileDataState, String cellInfoList, String neighborCellList, int wifiStandard, String neighborCells, String provisionerName, String capabilities, int permissionStatus, String cellInfoJson, int securityType, int cellCount, int signalLevel, String networkTypes, int carrierStatus) {
        // The same block of defaults opens both constructors.
        this.status = ConnectionType.UNKNOWN;
        this.resultType = NetworkType.UNKNOWN.getValue();
        TTQoSTestSize defaultTestType = Constants3.defaultConfig;
        this.networkId = "-16384";
        this.timestamp = -16384L;
        this.cellId = -16384L;
        this.locationAreaCode = -16384;
        this.bssid = "-16384";
        this.ssid = "-16384";
        this.startTimestamp = -16384L;
        this.endTimestamp = -16384L;
        this.mcc = "-16384";
        this.mnc = "-16384";
        this.timezoneOffsetSeconds = -16384;
        this.physicalCellId = -16384;
        this.rsrp = -16384;
        this.frequency = -16384;
        this.rsrq = -16384;
        this.rssi = -16384;
        this.channelQuality = -16384;
        this.bitErrorRate = -16384;
        this.primaryCellInfo = "-16384";
        this.secondaryCellInfo = "-16384";
        this.channelWidth = ChannelWidth.NOT_PERFORMED.getValue();
        this.networkGeneration = NetworkGeneration.NOT_PERFORMED.getId();
        this.mobileDataState = MobileDataStatus.NOT_PERFORMED.getValue();
        this.cellInfoList = "[]";
        this.neighborCellList = "[]";
        this.wifiStandard = WifiStandard.NOT_PERFORMED.getValue();
        this.neighborCells = "[]";
        this.provisionerName = "-16384";
        this.capabilities = "[]";
        this.permissionStatus = MobileDataStatus.NOT_PERFORMED.getValue();
        this.cellInfoJson = "[]";
        this.securityType = WifiSecurity.NOT_PERFORMED.getValue();
        this.cellCount = ConnectionType2.NOT_PERFORMED.getValue();
        this.signalLevel = TestStatus2.NOT_PERFORMED.getValue();
        this.networkTypes = Constants3.buildList(1, String.valueOf(NetworkType2.NOT_PERFORMED.getValue()));
        this.carrierStatus = NetworkModeStatus.NOT_PERFORMED.getValue();
        this.isValid = false;
        this.isComplete = false;
        this.isFinal = false;
        this.status = connectionType;
        this.resultType = networkType;
        this.networkId = networkId;
        this.timestamp = timestamp;
        this.cellId = cellId;
        this.locationAreaCode = locationAreaCode;
        this.bssid = bssid;
        this.ssid = ssid;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.mcc = mcc;
        this.mnc = mnc;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.physicalCellId = physicalCellId;
        this.rsrp = rsrp;
        this.frequency = frequency;
        this.rsrq = rsrq;
        this.rssi = rssi;
        this.channelQuality = channelQuality;
        this.bitErrorRate = bitErrorRate;
        this.primaryCellInfo = primaryCellInfo;
        this.secondaryCellInfo = secondaryCellInfo;
        this.networkGeneration = networkGeneration;
        this.channelWidth = channelWidth;
        this.mobileDataState = mobileDataState;
        this.cellInfoList = cellInfoList;
        this.neighborCellList = neighborCellList;
        this.wifiStandard = wifiStandard;
        this.neighborCells = neighborCells;
        this.provisionerName = provisionerName;
        this.capabilities = capabilities;
        this.permissionStatus = permissionStatus;
        this.cellInfoJson = cellInfoJson;
        this.securityType = securityType;
        this.cellCount = cellCount;
        this.signalLevel = signalLevel;
        this.networkTypes = networkTypes;
        this.carrierStatus = carrierStatus;
    }

    /**
     * Builds a record from a connection snapshot. The connection type, timestamp, timezone offset,
     * capabilities and network types always come from connectionInfo. Start and end timestamps are
     * never taken from it.
     */
    public QosRecord(ConnectionInformation connectionInfo) {
        // These defaults decide every field the subtype branches leave alone. For example, a Wi-Fi
        // record keeps -16384 for cellId and rsrp.
        this.status = ConnectionType.UNKNOWN;
        this.resultType = NetworkType.UNKNOWN.getValue();
        TTQoSTestSize defaultTestType = Constants3.defaultConfig;
        this.networkId = "-16384";
        this.timestamp = -16384L;
        this.cellId = -16384L;
        this.locationAreaCode = -16384;
        this.bssid = "-16384";
        this.ssid = "-16384";
        this.startTimestamp = -16384L;
        this.endTimestamp = -16384L;
        this.mcc = "-16384";
        this.mnc = "-16384";
        this.timezoneOffsetSeconds = -16384;
        this.physicalCellId = -16384;
        this.rsrp = -16384;
        this.frequency = -16384;
        this.rsrq = -16384;
        this.rssi = -16384;
        this.channelQuality = -16384;
        this.bitErrorRate = -16384;
        this.primaryCellInfo = "-16384";
        this.secondaryCellInfo = "-16384";
        this.channelWidth = ChannelWidth.NOT_PERFORMED.getValue();
        this.networkGeneration = NetworkGeneration.NOT_PERFORMED.getId();
        this.mobileDataState = MobileDataStatus.NOT_PERFORMED.getValue();
        this.cellInfoList = "[]";
        this.neighborCellList = "[]";
        this.wifiStandard = WifiStandard.NOT_PERFORMED.getValue();
        this.neighborCells = "[]";
        this.provisionerName = "-16384";
        this.capabilities = "[]";
        this.permissionStatus = MobileDataStatus.NOT_PERFORMED.getValue();
        this.cellInfoJson = "[]";
        this.securityType = WifiSecurity.NOT_PERFORMED.getValue();
        this.cellCount = ConnectionType2.NOT_PERFORMED.getValue();
        this.signalLevel = TestStatus2.NOT_PERFORMED.getValue();
        this.networkTypes = Constants3.buildList(1, String.valueOf(NetworkType2.NOT_PERFORMED.getValue()));
        this.carrierStatus = NetworkModeStatus.NOT_PERFORMED.getValue();
        this.isValid = false;
        this.isComplete = false;
        this.isFinal = false;
        this.status = connectionInfo.connectionType;
        this.timestamp = connectionInfo.timestamp;
        this.timezoneOffsetSeconds = connectionInfo.timezoneOffsetSeconds;
        this.capabilities = connectionInfo.capabilities;
        this.networkTypes = connectionInfo.networkTypes;
        // The cell check comes first. A source of some other subtype whose type is not UNKNOWN
        // keeps the defaults apart from the five common fields.
        if (connectionInfo instanceof CellConnectionInfo) {
            CellConnectionInfo cellInfo = (CellConnectionInfo) connectionInfo;
            this.resultType = cellInfo.networkType;
            this.networkId = cellInfo.operatorName;
            this.cellId = cellInfo.id;
            this.locationAreaCode = cellInfo.locationAreaCode;
            this.mcc = cellInfo.mcc;
            this.mnc = cellInfo.mnc;
            this.physicalCellId = cellInfo.timingAdvance;
            this.rsrq = cellInfo.rsrq;
            this.rsrp = cellInfo.rsrp;
            this.rssi = cellInfo.rssi;
            this.channelQuality = cellInfo.cqi;
            this.bitErrorRate = cellInfo.rssnr;
            this.primaryCellInfo = cellInfo.cellOperator;
            this.secondaryCellInfo = cellInfo.pci;
            this.networkGeneration = cellInfo.networkGeneration.getId();
            this.mobileDataState = cellInfo.carrierType;
            this.cellInfoList = cellInfo.cellsJson;
            this.neighborCellList = cellInfo.neighborsJson;
            this.neighborCells = cellInfo.equivalentHomePlmns;
            this.permissionStatus = cellInfo.mobileDataAllowed;
            this.cellInfoJson = cellInfo.mobileDataDisabledReasons;
            this.cellCount = cellInfo.testStatus;
            this.carrierStatus = cellInfo.preferredNetworkMode;
            this.signalLevel = cellInfo.throughputStatus;
        } else if (connectionInfo instanceof WifiConnectionInfo) {
            WifiConnectionInfo wifiInfo = (WifiConnectionInfo) connectionInfo;
            this.bssid = wifiInfo.bssid;
            this.ssid = wifiInfo.ssid;
            this.frequency = wifiInfo.frequency;
            this.channelWidth = wifiInfo.channelWidth;
            this.mobileDataState = wifiInfo.carrierType;
            this.wifiStandard = wifiInfo.wifiStandard;
            this.provisionerName = wifiInfo.provisionerName;
            this.securityType = wifiInfo.securityType;
        } else if (connectionInfo.connectionType == ConnectionType.UNKNOWN) {
            // Unknown connection: every field is marked as an error value
            this.bssid = "-32768";
            this.ssid = "-32768";
            this.startTimestamp = -32768L;
            this.endTimestamp = -32768L;
            this.frequency = -32768;
            this.networkId = "-32768";
            this.cellId = -32768L;
            this.locationAreaCode = -32768;
            this.mcc = "-32768";
            this.mnc = "-32768";
            this.physicalCellId = -32768;
            this.rsrq = -32768;
            this.rsrp = -32768;
            this.rssi = -32768;
            this.channelQuality = -32768;
            this.resultType = NetworkType.UNKNOWN.getValue();
            this.bitErrorRate = -32768;
            this.primaryCellInfo = "-32768";
            this.secondaryCellInfo = "-32768";
            this.networkGeneration = NetworkGeneration.UNKNOWN.getId();
            this.channelWidth = ChannelWidth.UNKNOWN.getValue();
            this.mobileDataState = MobileDataStatus.UNKNOWN.getValue();
            this.cellInfoList = "[]";
            this.neighborCellList = "[]";
            this.wifiStandard = WifiStandard.ERROR.getValue();
            this.neighborCells = "[]";
            this.provisionerName = "-32768";
            this.capabilities = "[]";
            this.permissionStatus = MobileDataStatus.ERROR.getValue();
            this.cellInfoJson = "[]";
            this.securityType = WifiSecurity.ERROR.getValue();
            this.cellCount = ConnectionType2.ERROR.getValue();
            this.networkTypes = Constants3.buildList(1, String.valueOf(NetworkType2.ERROR.getValue()));
            this.carrierStatus = NetworkModeStatus.ERROR.getValue();
            this.signalLevel = TestStatus2.ERROR.getValue();
        }
    }
}
