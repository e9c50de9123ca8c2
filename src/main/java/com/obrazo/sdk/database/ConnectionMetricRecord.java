/*
 * Room entity stored in the table ConnectionTimePassive, with id generated on insert when it is 0.
 * connectionType is stored as its value string through Converters and read back with accessTech,
 * and the accessors mirror the public fields.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Time spent on one connection type while the app was in the background.
 */
@Entity(tableName = "ConnectionTimePassive")
public class ConnectionMetricRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public CellDatabase connectionType;
    public long duration;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public CellDatabase getConnectionType() { return connectionType; }
    public void setConnectionType(CellDatabase connectionType) { this.connectionType = connectionType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
