package com.calldorado.lookup.report;

/**
 * DAO of ReminderDb's `mms_report` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class ReportDao {
}
