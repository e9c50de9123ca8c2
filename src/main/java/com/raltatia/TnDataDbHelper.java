/*
 * Opens the "TNData" SQLite database at schema version 17 and runs every write through
 * executeAction, which holds lockB so actions run one at a time. Inserts first check that the open
 * database is at version 17 and that no upgrade is running. If either check fails, they call
 * scheduleUpgrade and return -2. scheduleUpgrade starts a DbUpgradeTask on Handler2, which closes
 * this helper through closeInstance and reinitialises the database. The upgrading and
 * upgradeResult flags tie these steps together. Schema version changes are handed to
 * AutomatedCollection.handleSdkVersionChange.
 */
package com.raltatia;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.io.File;
import java.util.ArrayList;

public final class TnDataDbHelper extends SQLiteOpenHelper {
    /**
     * lockB serialises executeAction; lockA is not used by the code here.
     */
    public static final Object lockA = new Object();
    public static final Object lockB = new Object();
    public static volatile TnDataDbHelper instance = null;
    /**
     * Set by scheduleUpgrade and cleared by DbUpgradeTask after reinitialisation. While it is
     * true, inserts return -2.
     */
    public static volatile boolean upgrading = false;
    public static volatile boolean upgradeResult = false;

    // Maps each action's ordinal to its case label in executeAction.
    public static final class ActionSwitchMap {
        /**
         * Five slots, indexed by action code minus one. An unassigned slot stays 0, matches no
         * case and makes executeAction return -1.
         */
        public static final int[] indices;

        static {
            int[] values = new int[5];
            System.arraycopy(IndexMap.VALUES, 0, values, 0, 5);
            indices = new int[5];
            try {
                indices[IndexMap.ordinal(1)] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(2)] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(3)] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(4)] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(5)] = 5;
            } catch (NoSuchFieldError e) {
            }
        }
    }

    public TnDataDbHelper(Context context) {
        // The version passed here must equal the 17 checked in insertRow and insertBatch;
        // otherwise every insert schedules an upgrade.
        super(context, "TNData", (SQLiteDatabase.CursorFactory) null, 17);
    }

    /**
     * Returns the new row id on success, -1 on a table-check failure or an exception, and -2 when
     * the version differs from 17 or an upgrade is running.
     */
    public static long insertRow(ContentValues contentValues, String str, String str2, SQLiteDatabase sQLiteDatabase) {
        long jInsertOrThrow = -1;
        try {
            if (sQLiteDatabase.getVersion() == 17 && !upgrading) {
                int tableState = CloseUtils.checkTables(sQLiteDatabase);
                // A table state of -1 or -2 from checkTables blocks the insert; any other value
                // allows it.
                if (tableState == -2 || tableState == -1) {
                    AppLog.logError(str2, "Error during obtaining DB tables! isEmpty = " + String.valueOf(tableState));
                    return -1L;
                }
                jInsertOrThrow = sQLiteDatabase.insertOrThrow(str, null, contentValues);
                if (jInsertOrThrow == -1) {
                    AppLog.logError(str2, "Error inserting row in DB table - (db.insertOrThrow)");
                }
                return jInsertOrThrow;
            }
            scheduleUpgrade();
            return -2L;
        } catch (SQLException e) {
            AppLog.logException(str2, "Exception during inserting row in DB table1 " + str2, e);
            return -1L;
        } catch (Exception e2) {
            AppLog.logException(str2, "Exception during inserting row in DB table2 " + str2, e2);
            return -1L;
        }
    }

    /**
     * Results are an insert row id, an update or delete row count, 1 for a successful copy or
     * batch, -1 for no database, an unmatched code or a failed copy, and -2 from an insert that
     * scheduled an upgrade.
     */
    public static long executeAction(ContentValues contentValues, String str, String str2, String str3, int i, File[] fileArr, ArrayList<ContentValues> arrayList) {
        synchronized (lockB) {
            SQLiteDatabase database = AppContext.getDatabase();
            long jInsertRow = -1;
            if (database == null) {
                return -1L;
            }
            int[] indices = ActionSwitchMap.indices;
            // A code of 0 raises NullPointerException inside the lock; valid codes are 1 to 5.
            if (i == 0) {
                throw null;
            }
            switch (indices[i - 1]) {
                case 1:
                    jInsertRow = insertRow(contentValues, str, str2, database);
                    break;
                case 2:
                    jInsertRow = database.update(str, contentValues, str3, null);
                    break;
                case 3:
                    jInsertRow = database.delete(str, str3, null);
                    break;
                case 4:
                    // Copies fileArr[0] to fileArr[1], so the array needs at least two entries.
                    if (TUUtilityFunctions.copyFile(fileArr[0], fileArr[1])) {
                        jInsertRow = 1;
                    }
                    break;
                case 5:
                    jInsertRow = insertBatch(arrayList, str, str2, database);
                    break;
            }
            return jInsertRow;
        }
    }

    /**
     * Uses the same version and table checks as insertRow, then inserts every row in one
     * transaction. An empty list commits an empty transaction and returns 1.
     */
    public static long insertBatch(ArrayList<ContentValues> arrayList, String str, String str2, SQLiteDatabase sQLiteDatabase) {
        try {
            if (sQLiteDatabase.getVersion() != 17 || upgrading) {
                scheduleUpgrade();
                return -2L;
            }
            int tableState = CloseUtils.checkTables(sQLiteDatabase);
            if (tableState == -2 || tableState == -1) {
                AppLog.logError(str2, "Error during obtaining DB tables insertBatch !isEmpty = " + String.valueOf(tableState));
                return -1L;
            }
            sQLiteDatabase.beginTransaction();
            for (int i = 0; i < arrayList.size(); i++) {
                // insert, unlike insertOrThrow, returns -1 for a failed row instead of throwing,
                // and that value is not checked here, so 1 means the transaction committed.
                sQLiteDatabase.insert(str, null, arrayList.get(i));
            }
            sQLiteDatabase.setTransactionSuccessful();
            return 1L;
        } catch (SQLException e) {
            AppLog.logException(str2, "Exception during insertBatch row in DB table1 " + str2, e);
            return -1L;
        } catch (Exception e2) {
            AppLog.logException(str2, "Exception during insertBatch row in DB table2 " + str2, e2);
            return -1L;
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back every row in
            // the batch; the inTransaction check skips this when the early returns ran before
            // beginTransaction.
            if (sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Closing errors are logged, not thrown. instance is reset only after a successful close.
     */
    public static void closeInstance() {
        try {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        } catch (Exception e) {
            AppLog.logErrorDetail("TNAT_DB_Helper", "DB ERROR:", e.getMessage());
        }
    }

    public static void scheduleUpgrade() {
        // Returns early while an upgrade is running or once one has succeeded, so a successful
        // rebuild is never repeated.
        if (upgrading || upgradeResult) {
            return;
        }
        upgrading = true;
        Handler2.execute(new DbUpgradeTask());
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        DbTables.createTables(sQLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        AppLog.logInfo("TNAT_DB_Helper", "DB HELPER attempt to upgrade");
        try {
            AutomatedCollection.handleSdkVersionChange(true, sQLiteDatabase);
        } catch (Exception e) {
            AppLog.logException("TNAT_DB_Helper", "Failure to upgrade.", e);
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        AppLog.logInfo("TNAT_DB_Helper", "SQLITE DB downgraded");
        try {
            AutomatedCollection.handleSdkVersionChange(true, sQLiteDatabase);
        } catch (Exception e) {
            AppLog.logException("TNAT_DB_Helper", "Failure to downgrade.", e);
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        AppLog.logInfo("TNAT_DB_Helper", "SQLITE DB opened");
    }
}
