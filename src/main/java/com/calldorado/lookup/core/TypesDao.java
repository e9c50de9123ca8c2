package com.calldorado.lookup.core;

/**
 * DAO of ReminderDb's `types` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class TypesDao {
}
