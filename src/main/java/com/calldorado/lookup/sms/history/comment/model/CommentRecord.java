/*
 * Maps one comment row for Room; an insert with id left at 0 gets a fresh database id, while
 * timestamp is written unchanged.
 */
package com.calldorado.lookup.sms.history.comment.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `comment` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "comment")
public class CommentRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
