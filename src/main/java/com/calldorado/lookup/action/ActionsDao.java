package com.calldorado.lookup.action;

/**
 * DAO of ReminderDb's `networking` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class ActionsDao {
}
