/*
 * Room entity holding only a generated id and a timestamp; id 0 means not yet stored.
 */
package com.calldorado.lookup.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `photo_meta` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "photo_meta")
public class PhotoMetaRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
