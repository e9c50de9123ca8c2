/*
 * An immutable row value: the constructor copies each argument into the field of the same name, in
 * the same order, with no checks or derived values. Only the reference fields can hold null; the
 * long, int and boolean fields always carry some value.
 */
package com.raltatia;

/**
 * One report row (ReportRecordMapper): its id, time and name, the app, data-collection, database,
 * Android, SDK and client versions, the cohort, the report configuration's revision, id and hash,
 * and the device connection (id, start and end, type and mobile subtype, Wi-Fi BSSID, registered
 * cell tower, roaming, SIM operator id and name, NR state) and location. A null value is unknown.
 */
public final class ReportRecord {
    /**
     * Primitive, so a record always has an id and a timestamp.
     */
    public final long id;
    public final long timestamp;
    public final String name;
    public final String appVersionCode;
    public final String dataCollectionVersionCode;
    /**
     * The database version and the report configuration's revision and id are ints, while the app
     * and data-collection versions are strings.
     */
    public final int databaseVersionCode;
    public final String androidVersion;
    public final String androidSdkVersion;
    /**
     * clientVersionCode is a primitive long, unlike the string version codes around it.
     */
    public final long clientVersionCode;
    public final String cohortId;
    public final int configRevision;
    public final int configId;
    public final String configHash;
    public final String connectionId;
    /**
     * Boxed, so the start and end times may each be null on their own.
     */
    public final Long connectionStartTime;
    public final Long connectionEndTime;
    /**
     * Boxed integer codes, each of which may be null.
     */
    public final Integer deviceConnectionType;
    public final Integer deviceConnectionMobileSubtype;
    public final String deviceConnectionWifiBssid;
    /**
     * Both the tower and the location are stored by reference, exactly as passed.
     */
    public final CellTowerInfo deviceConnectionRegisteredCellTower;
    /**
     * A primitive boolean, so unlike its neighbours it cannot mark roaming as unknown.
     */
    public final boolean deviceConnectionIsRoaming;
    /**
     * Operator id and name are adjacent strings in the argument list, so their order must match.
     */
    public final String deviceConnectionNetworkOperatorSim;
    public final String deviceConnectionNetworkNameSim;
    public final DeviceLocation deviceLocation;
    /**
     * Declared last and passed last, after the location.
     */
    public final Integer deviceConnectionNrState;

    /**
     * Twenty-five arguments match the fields one to one; neighbouring arguments often share a
     * type, so a swap still compiles.
     */
    public ReportRecord(long id, long timestamp, String name, String appVersionCode, String dataCollectionVersionCode,
                        int databaseVersionCode, String androidVersion, String androidSdkVersion, long clientVersionCode,
                        String cohortId, int configRevision, int configId, String configHash, String connectionId,
                        Long connectionStartTime, Long connectionEndTime, Integer deviceConnectionType,
                        Integer deviceConnectionMobileSubtype, String deviceConnectionWifiBssid,
                        CellTowerInfo deviceConnectionRegisteredCellTower, boolean deviceConnectionIsRoaming,
                        String deviceConnectionNetworkOperatorSim, String deviceConnectionNetworkNameSim,
                        DeviceLocation deviceLocation, Integer deviceConnectionNrState) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.appVersionCode = appVersionCode;
        this.dataCollectionVersionCode = dataCollectionVersionCode;
        this.databaseVersionCode = databaseVersionCode;
        this.androidVersion = androidVersion;
        this.androidSdkVersion = androidSdkVersion;
        this.clientVersionCode = clientVersionCode;
        this.cohortId = cohortId;
        this.configRevision = configRevision;
        this.configId = configId;
        this.configHash = configHash;
        this.connectionId = connectionId;
        this.connectionStartTime = connectionStartTime;
        this.connectionEndTime = connectionEndTime;
        this.deviceConnectionType = deviceConnectionType;
        this.deviceConnectionMobileSubtype = deviceConnectionMobileSubtype;
        this.deviceConnectionWifiBssid = deviceConnectionWifiBssid;
        this.deviceConnectionRegisteredCellTower = deviceConnectionRegisteredCellTower;
        this.deviceConnectionIsRoaming = deviceConnectionIsRoaming;
        this.deviceConnectionNetworkOperatorSim = deviceConnectionNetworkOperatorSim;
        this.deviceConnectionNetworkNameSim = deviceConnectionNetworkNameSim;
        this.deviceLocation = deviceLocation;
        this.deviceConnectionNrState = deviceConnectionNrState;
    }
}
