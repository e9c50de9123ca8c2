/*
 * Room entity with a generated id and a timestamp; an id of 0 lets Room assign a new one.
 */
package com.calldorado.lookup.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `original_sender` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "original_sender")
public class OriginalSenderRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
