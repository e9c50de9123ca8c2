/*
 * Holds a generated id and a timestamp; with autoGenerate, an id of 0 makes Room assign one.
 */
package com.calldorado.lookup.entity.network;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `networking` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "networking")
public class NetworkingRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
