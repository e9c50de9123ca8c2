package com.calldorado.lookup.action.media.dao;

/**
 * DAO of ReminderDb's `poster` table. ReminderDb_Impl only names it; nothing reads the table
 * through it yet.
 */
public final class MediaDao {
}
