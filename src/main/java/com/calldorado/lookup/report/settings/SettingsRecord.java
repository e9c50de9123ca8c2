/*
 * Maps one settings row for Room: the database assigns id when an insert leaves it at 0, and
 * timestamp is stored as given.
 */
package com.calldorado.lookup.report.settings;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `settings` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "settings")
public class SettingsRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
