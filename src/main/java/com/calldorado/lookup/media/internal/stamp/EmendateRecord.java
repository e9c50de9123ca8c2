/*
 * Holds a generated id and a timestamp; with autoGenerate, id 0 asks Room for a new one.
 */
package com.calldorado.lookup.media.internal.stamp;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `emendate` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "emendate")
public class EmendateRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
