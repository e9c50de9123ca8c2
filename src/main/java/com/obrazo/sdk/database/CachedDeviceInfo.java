package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The device's identity and counters kept between runs: one row.
 */
@Entity
public class CachedDeviceInfo {
    @PrimaryKey
    public long id;
    public String mobileClientId;
    public String apiClientKey;
    public String authToken;
    public long lastTimestamp;
    public long cellularRxBase;
    public long cellularTxBase;
    public long wifiRxBase;
    public long wifiTxBase;
}
