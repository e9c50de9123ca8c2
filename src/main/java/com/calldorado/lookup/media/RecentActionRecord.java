/*
 * Room entity holding a generated id and a timestamp; an id of 0 makes Room assign one.
 */
package com.calldorado.lookup.media;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `recent_actions` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "recent_actions")
public class RecentActionRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
