/*
 * Static helpers for the collector's SQLite database: closing cursors without throwing, checking
 * that its tables exist and recreating missing ones, clearing all rows, and refusing a test once
 * the database file reaches the hard size limit. The limits are volatile statics, so a value set
 * on one thread is seen by the next isTriggerAllowed on another. Failures are logged through
 * AppLog rather than thrown.
 */
package com.raltatia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Database housekeeping of the legacy collector: closing cursors, checking and clearing the
 * tables, and the database file size limits (soft: archive, hard: no more tests) that
 * ConfigurationContainer clamps and sets.
 */
public final class CloseUtils {
    /**
     * These are the bounds for the limits; the defaults, 10,000,000 for the hard limit and
     * 5,000,000 for the soft limit, lie within them.
     */
    public static final long hardLimitMinimum = 1000000L;
    public static final long hardLimitMaximum = 50000000L;
    public static final long softLimitMinimum = 500000L;
    public static final long softLimitMargin = 500000L;
    public static final long softLimitMaximum = 45000000L;
    /**
     * Compared with File.length, so it counts bytes; the default is about 10 MB.
     */
    public static volatile long hardLimit = 10000000L;
    public static volatile long softLimit = 5000000L;
    public static volatile boolean pendingExport = false;

    private CloseUtils() {
    }

    /**
     * Skips null and already closed cursors; a failure while closing is logged and swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            AppLog.logException("CloseUtils", "Cannot close cursor", e);
        }
    }

    public static void close(Cursor cursor) {
        closeQuietly(cursor);
    }

    /**
     * -1 marks a failed read.
     */
    public static int getUserVersion(SQLiteDatabase database) {
        try {
            return database.getVersion();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Counts the collector's tables present in the database: -1 when the check fails, -2 when
     * none is present (missing ones are created again first).
     */
    public static int checkTables(SQLiteDatabase database) {
        // The cursor starts as null so the finally block can close it whichever step fails.
        Cursor cursor = null;
        try {
            int expected = DbTableType.values().length;
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
            int found = 0;
            // Each table name is compared with the name of every type. With 3 of 5 expected tables
            // present, found is 3, the missing tables are created, and 3 is returned: the count
            // before creation.
            while (cursor.moveToNext()) {
                for (DbTableType tableType : DbTableType.values()) {
                    if (tableType.getTableName().equals(cursor.getString(0))) {
                        found++;
                    }
                }
            }
            if (found < expected) {
                DbTables.createTables(database);
            }
            // -2 reports a database that had none of the tables, even though createTables has just
            // run.
            return found == 0 ? -2 : found;
        } catch (Exception e) {
            AppLog.logException("CloseUtils", "Cannot check DB tables", e);
            return -1;
        } finally {
            closeQuietly(cursor);
        }
    }

    /** Deletes every row of the collector's tables. */
    public static void clearTables(SQLiteDatabase database) {
        // A null database is ignored.
        if (database == null) {
            return;
        }
        for (DbTableType tableType : DbTableType.values()) {
            // Each table is cleared on its own, so a failing delete is logged and the other tables
            // are still cleared.
            try {
                database.delete(tableType.getTableName(), null, null);
            } catch (Exception e) {
                AppLog.logException("CloseUtils", "Cannot clear table " + tableType.getTableName(), e);
            }
        }
    }

    public static void clearDatabase(SQLiteDatabase database) {
        clearTables(database);
    }

    /** A test may run only while the database file stays below the hard size limit. */
    public static boolean isTriggerAllowed(TestTrigger trigger, Context context) {
        File file = context.getDatabasePath("TNData");
        // A missing file always allows the test. A file exactly at the hard limit is already
        // refused, since the check is >=.
        if (file.exists() && file.length() >= hardLimit) {
            AppLog.warn("CloseUtils", "DB over its hard size limit; " + trigger + " skipped");
            return false;
        }
        return true;
    }
}
