package com.calldorado.lookup.scan.query.frame;

/**
 * DAO of ReminderDb's `frame` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class FrameDao {
}
