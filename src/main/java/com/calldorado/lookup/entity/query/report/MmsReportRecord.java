/*
 * Carries a generated id and a timestamp; Room treats an id of 0 as unset and assigns one.
 */
package com.calldorado.lookup.entity.query.report;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `mms_report` table (created by ReminderDbOpenDelegate).
 */
@Entity(tableName = "mms_report")
public class MmsReportRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
}
