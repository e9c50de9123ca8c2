package com.calldorado.lookup.history.settings;

/**
 * DAO of ReminderDb's `settings` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class SettingsDao {
}
