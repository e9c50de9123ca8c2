package com.calldorado.lookup.emendate;

/**
 * DAO of ReminderDb's `emendate` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class EmendateDao {
}
