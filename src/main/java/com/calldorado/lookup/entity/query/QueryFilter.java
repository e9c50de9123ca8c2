/*
 * Room entity with only a generated id and a timestamp; id 0 asks for a new id.
 */
package com.calldorado.lookup.entity.query;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `types` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "types")
public class QueryFilter {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
