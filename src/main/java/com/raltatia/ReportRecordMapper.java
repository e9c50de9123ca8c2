/*
 * Flattens a report record into a map of uppercase string keys to values. Identity, version,
 * config and connection id fields are put unconditionally. Optional connection, cell tower,
 * operator, location and NR state fields are put only when present, so an absent value produces no
 * key at all. Booleans become 1 or 0, and the registered cell tower is stored as its JSON text.
 */
package com.raltatia;

import java.util.HashMap;
import java.util.Map;

/**
 * Any new field added to the report record needs its own put in this method, or it is left out of
 * the map.
 */
public final class ReportRecordMapper implements Converter<ReportRecord, Map<String, ? extends Object>> {

    @Override
    public final Map<String, ? extends Object> apply(ReportRecord reportRecord) {
        // HashMap accepts null values, so any unconditional field below that is null still creates
        // its key, with a null value.
        HashMap map = new HashMap();
        map.put("_id", reportRecord.id);
        map.put("TIME", reportRecord.timestamp);
        map.put("NAME", reportRecord.name);
        map.put("APP_VRS_CODE", reportRecord.appVersionCode);
        map.put("DC_VRS_CODE", reportRecord.dataCollectionVersionCode);
        map.put("DB_VRS_CODE", reportRecord.databaseVersionCode);
        map.put("ANDROID_VRS", reportRecord.androidVersion);
        map.put("ANDROID_SDK", reportRecord.androidSdkVersion);
        map.put("CLIENT_VRS_CODE", reportRecord.clientVersionCode);
        map.put("COHORT_ID", reportRecord.cohortId);
        map.put("REPORT_CONFIG_REVISION", reportRecord.configRevision);
        map.put("REPORT_CONFIG_ID", reportRecord.configId);
        map.put("CONFIG_HASH", reportRecord.configHash);
        map.put("CONNECTION_ID", reportRecord.connectionId);
        Long connectionStartTime = reportRecord.connectionStartTime;
        if (connectionStartTime != null) {
            map.put("CONNECTION_START_TIME", connectionStartTime);
        }
        Long connectionEndTime = reportRecord.connectionEndTime;
        if (connectionEndTime != null) {
            map.put("CONNECTION_END_TIME", connectionEndTime);
        }
        Integer deviceConnectionType = reportRecord.deviceConnectionType;
        if (deviceConnectionType != null) {
            map.put("DEVICE_CONNECTION_TYPE", deviceConnectionType);
        }
        Integer deviceConnectionMobileSubtype = reportRecord.deviceConnectionMobileSubtype;
        if (deviceConnectionMobileSubtype != null) {
            map.put("DEVICE_CONNECTION_MOBILE_SUBTYPE", deviceConnectionMobileSubtype);
        }
        String deviceConnectionWifiBssid = reportRecord.deviceConnectionWifiBssid;
        if (deviceConnectionWifiBssid != null) {
            map.put("DEVICE_CONNECTION_WIFI_BSSID", deviceConnectionWifiBssid);
        }
        CellTowerInfo deviceConnectionRegisteredCellTower = reportRecord.deviceConnectionRegisteredCellTower;
        // The tower is stored as a JSON string; without a tower, no DEVICE_CONNECTION_CELL_TOWER
        // key is written.
        String string = deviceConnectionRegisteredCellTower != null ? deviceConnectionRegisteredCellTower.toJson().toString() : null;
        if (string != null) {
            map.put("DEVICE_CONNECTION_CELL_TOWER", string);
        }
        // Roaming is always written, as 1 for true and 0 for false.
        map.put("DEVICE_CONNECTION_IS_ROAMING", Integer.valueOf(reportRecord.deviceConnectionIsRoaming ? 1 : 0));
        String deviceConnectionNetworkOperatorSim = reportRecord.deviceConnectionNetworkOperatorSim;
        if (deviceConnectionNetworkOperatorSim != null) {
            // The key name differs from the field name: the SIM operator value goes under
            // NETWORK_ID_SIM.
            map.put("DEVICE_CONNECTION_NETWORK_ID_SIM", deviceConnectionNetworkOperatorSim);
        }
        String deviceConnectionNetworkNameSim = reportRecord.deviceConnectionNetworkNameSim;
        if (deviceConnectionNetworkNameSim != null) {
            map.put("DEVICE_CONNECTION_NETWORK_NAME_SIM", deviceConnectionNetworkNameSim);
        }
        DeviceLocation deviceLocation = reportRecord.deviceLocation;
        if (deviceLocation != null) {
            Double longitude = deviceLocation.longitude;
            // Both coordinates are needed; a location with a null latitude or longitude adds no
            // keys, even if altitude, speed or provider are set.
            Double latitude = deviceLocation.latitude;
            // Location fields are only reported when a position is known
            if (latitude != null && longitude != null) {
                Double altitude = deviceLocation.altitude;
                if (altitude != null) {
                    map.put("ALTITUDE", altitude);
                }
                map.put("LATITUDE", latitude);
                map.put("LONGITUDE", longitude);
                Double accuracy = deviceLocation.accuracy;
                if (accuracy != null) {
                    map.put("LOC_ACCURACY", accuracy);
                }
                Long age = deviceLocation.age;
                if (age != null) {
                    map.put("LOC_AGE", age);
                }
                Boolean mockingEnabled = deviceLocation.mockingEnabled;
                if (mockingEnabled != null) {
                    // The mocking flag is stored as 1 or 0, and only when it is known.
                    map.put("LOC_MOCKING_ENABLED", Integer.valueOf(mockingEnabled.booleanValue() ? 1 : 0));
                }
                Double speed = deviceLocation.speed;
                if (speed != null) {
                    map.put("LOC_SPEED", speed);
                }
                Long time = deviceLocation.time;
                if (time != null) {
                    map.put("LOC_TIME", time);
                }
                String provider = deviceLocation.provider;
                if (provider != null) {
                    map.put("LOC_PROVIDER", provider);
                }
            }
        }
        Integer deviceConnectionNrState = reportRecord.deviceConnectionNrState;
        // NR state sits outside the location block, so it is written whether or not a location
        // exists.
        if (deviceConnectionNrState != null) {
            map.put("DEVICE_CONNECTION_NR_STATE", deviceConnectionNrState);
        }
        return map;
    }
}
