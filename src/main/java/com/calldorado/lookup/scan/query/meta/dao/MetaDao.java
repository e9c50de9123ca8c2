package com.calldorado.lookup.scan.query.meta.dao;

/**
 * DAO of ReminderDb's `photo_meta` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class MetaDao {
}
