package com.calldorado.lookup.history;

/**
 * DAO of ReminderDb's `internal` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class HistoryDao {
}
