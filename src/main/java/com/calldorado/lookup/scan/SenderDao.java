package com.calldorado.lookup.scan;

/**
 * DAO of ReminderDb's `original_sender` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class SenderDao {
}
