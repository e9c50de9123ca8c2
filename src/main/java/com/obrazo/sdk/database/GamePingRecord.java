/*
 * Room entity in a table named after the class; id is generated on insert, latency is a float, and
 * the position is two doubles.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One game server's ping kept in the local history: where and when, and its latency.
 */
@Entity
public class GamePingRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String gameName;
    public String serverName;
    public float latency;
    public long timestamp;
    public double latitude;
    public double longitude;
}
