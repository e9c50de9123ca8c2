/*
 * Room entity of a generated id and a timestamp; id 0 means not yet stored.
 */
package com.calldorado.lookup.media.internal;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `internal` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "internal")
public class InternalRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
