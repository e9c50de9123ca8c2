package com.calldorado.lookup.action;

/**
 * DAO of ReminderDb's `receive_stamp` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class StampDao {
}
