/*
 * Carries a generated id and a timestamp; Room treats an id of 0 as unset and assigns one.
 */
package com.calldorado.lookup.media.internal.stamp;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `receive_stamp` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "receive_stamp")
public class ReceiveStampRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
