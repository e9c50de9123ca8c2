package com.calldorado.lookup.data;

/**
 * DAO of ReminderDb's `recent_actions` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class RecentDao {
}
