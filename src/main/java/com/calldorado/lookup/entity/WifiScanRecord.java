/*
 * Room entity of a generated id and a timestamp; leave id 0 to get a new row.
 */
package com.calldorado.lookup.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `frame` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "frame")
public class WifiScanRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
