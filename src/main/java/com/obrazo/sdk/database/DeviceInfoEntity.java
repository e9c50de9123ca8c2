/*
 * Room entity in a table named after the class, with a generated id and only long columns, each 0
 * until set.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The SDK's saved state (timestamps and counters of its measurements): one row.
 */
@Entity
public class DeviceInfoEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * Room names each column after its field, so renaming or removing a field changes the schema.
     * Without a version change, Room then refuses the existing database; with one,
     * DatabaseHolder's fallback drops every stored row.
     */
    public long lowerG;
    public long lowerH;
    public long lowerI;
    public long lowerK;
    public long lowerR;
    public long lowerS;
    public long lowerT;
    public long lowerU;
    public long lowerV;
    public long lowerW;
    public long lowerX;
    public long lowerY;
    public long lowerZ;
    public long upperA;
    public long upperB;
    public long upperC;
    public long upperD;
    public long upperE;
    public long upperF;
    public long upperG;
    public long upperH;
    public long upperI;
    public long upperJ;
    public long upperK;
    public long upperL;
    public long upperM;
    public long upperN;
    public long upperO;
    public long upperP;
    public long upperQ;
    public long upperS;
    public long upperT;
    public long upperU;
    public long lastUploadTime;
    public long dataUsageTimestamp;
    public long lastCoverageForegroundTime;
    public long lastWifiCoverageForegroundTime;
}
