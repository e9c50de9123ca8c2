/*
 * Maps one poster row for Room; an insert with id left at 0 lets the database assign the next id.
 */
package com.calldorado.lookup.poster.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `poster` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "poster")
public class PosterRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
