/*
 * Keeps the one open database in AppContext.database, so every helper here reads that shared
 * connection rather than holding its own. initDatabase creates the TnDataDbHelper singleton on
 * first use, opens it for writing and ensures the tables exist. recreateDatabase closes the
 * helper, deletes the file and runs the same open path. The remaining methods check, count, drop
 * or update rows through that shared state, and treat a missing database as empty or unusable
 * instead of throwing.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.sdk.framework.AppContext;

/**
 * Opens, checks and recreates the collector's database (also called DatabaseStatus and DbUtils):
 * the open database lives in AppContext.database.
 */
public final class DbManager {
    private DbManager() {
    }

    /** Opens the database (again when reopen is set); false when it cannot be opened. */
    public static synchronized boolean initDatabase(boolean reopen) {
        try {
            if (reopen) {
                // Closing the helper and clearing the field first forces getWritableDatabase below
                // to hand back a new connection rather than the cached one.
                TnDataDbHelper.closeInstance();
                AppContext.database = null;
            }
            // The helper is created once and reused. A reopen only works because closeInstance is
            // expected to leave instance null again.
            if (TnDataDbHelper.instance == null) {
                TnDataDbHelper.instance = new TnDataDbHelper(AppContext.context);
            }
            AppContext.databaseHelper = TnDataDbHelper.instance;
            // Opening or creating tables may throw. The catch then clears AppContext.database, so
            // callers never see a half-opened database alongside a false result.
            AppContext.database = TnDataDbHelper.instance.getWritableDatabase();
            // This runs on every open, not just the first one, so createTables must not fail when
            // the tables already exist.
            DbTables.createTables(AppContext.database);
            return true;
        } catch (Exception e) {
            AppLog.logException("TNAT_DB_Manager", "Cannot open DB", e);
            AppContext.database = null;
            return false;
        }
    }

    /** Deletes the database file and opens a new one. */
    public static synchronized boolean recreateDatabase() {
        // The helper is closed before the file is deleted so that no open connection still holds
        // the file. Passing false to initDatabase avoids a second close.
        TnDataDbHelper.closeInstance();
        AppContext.database = null;
        AppContext.context.deleteDatabase("TNData");
        return initDatabase(false);
    }

    public static boolean isUsable() {
        SQLiteDatabase database = AppContext.getDatabase();
        // A database counts as usable only when it is open and checkTables reports at least one
        // table.
        return database != null && database.isOpen() && CloseUtils.checkTables(database) > 0;
    }

    public static boolean verify(SQLiteDatabase database) {
        // isDatabaseIntegrityOk runs SQLite's integrity check over the whole file, so the call can
        // take a while on a large database.
        return database != null && database.isOpen() && database.isDatabaseIntegrityOk();
    }

    /** True when the table has no row, or cannot be read. */
    public static boolean isTableEmpty(String table) {
        SQLiteDatabase database = AppContext.getDatabase();
        if (database == null) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM " + table, new String[0]);
            // An empty result and a count of 0 both give true; a count of 3 gives false.
            return !cursor.moveToFirst() || cursor.getLong(0) == 0L;
        } catch (Exception e) {
            AppLog.logException("TNAT_DB_Manager", "Cannot count " + table, e);
            // A failed query also counts as empty, so callers skip work instead of failing.
            return true;
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
    }

    public static String readString(Cursor cursor, int columnIndex) {
        try {
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            // Any exception gives null, so a caller cannot tell a failed read from a SQL NULL.
            return null;
        }
    }

    /** Drops the collector's tables so that createTables makes them in the current form. */
    public static void upgradeTables(SQLiteDatabase database) {
        for (DbTableType tableType : DbTableType.values()) {
            // Every table listed in DbTableType is dropped together with its data. IF EXISTS keeps
            // a missing table from aborting the loop.
            database.execSQL("DROP TABLE IF EXISTS " + tableType.getTableName());
        }
    }

    /** Ends the open connection at endTime (seconds) and returns its id (-1 when none was open). */
    public static int endConnection(long endTime) {
        return ConnectionTable.closeConnection(endTime);
    }

    /** Ends every connection still open at endTime (seconds). */
    public static void closeOpenConnections(long endTime) {
        ContentValues values = new ContentValues();
        // An open connection has 0 in C5. The update writes endTime into C5 of every row that
        // still matches C5 = 0, which ends them all at once.
        values.put("C5", endTime);
        TnDataDbHelper.executeAction(values, ConnectionTable.NAME, "CTable", "C5 = 0", 2, null, null);
    }
}
