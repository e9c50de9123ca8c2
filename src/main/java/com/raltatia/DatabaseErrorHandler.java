/*
 * Recovers from a reported database error code. It first marks a failure flag in preferences,
 * drops and closes the shared database handles and reopens the database. It then maps the code
 * through DatabaseErrorSwitchMap to pick a step: delete the files and reopen, wait for a lock to
 * clear, or only re-check state. When the reopened database has a non-negative user version and
 * passes the integrity check, the flag is cleared and the repair counts as successful. Otherwise,
 * if reporting is enabled, a failure task is posted, and the repairing flag is cleared at the end.
 */
package com.raltatia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.sdk.framework.AppContext;

import java.io.File;

public final class DatabaseErrorHandler {

    /**
     * Clears both cached handles before closing the helper, so later callers open a new database
     * and do not reuse the closed one. It then pauses 500 ms; an interruption only cuts the pause
     * short and is logged.
     */
    public static void resetDatabase() {
        AppContext.databaseHelper = null;
        AppContext.database = null;
        TnDataDbHelper.closeInstance();
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            AppLog.d("TNAT_DB_ErrorHandler", "Thread Exception:".concat(String.valueOf(e.getMessage())));
        }
    }

    public static void handleError(int errorCode, Context context) {
        boolean repaired = false;
        try {
            // Set before any repair work, so the failure stays recorded if a step below throws;
            // only the branches that succeed set it back to false.
            PreferenceStore.putBoolean(context, "tut:DB_FAILURE_PREFERENCE", true);
            resetDatabase();
            boolean databaseOk = DbManager.initDatabase(false);
            // 0 stands for a missing error code.
            if (errorCode == 0) {
                // The thrown exception is caught by the handler below, which logs it, so repaired
                // stays false and the failure task may be posted.
                throw new NullPointerException();
            }
            // Leaving this block with break checks skips the final integrity check, so repaired
            // stays false unless case 9 already set it.
            checks:
            {
                // Codes are 1-based: code n reads entry n-1, so code 1 reads entry 0. Entries the
                // map left at 0 go to default and straight to the integrity check. A code above 9
                // or below 1 throws ArrayIndexOutOfBoundsException, which the catch below logs.
                switch (DatabaseErrorSwitchMap.ordinalMap[errorCode - 1]) {
                    case 1:
                        AppLog.d("TNAT_DB_ErrorHandler", "DB_DISK_FULL");
                        // Disk full: the files are kept if the reopened database is usable.
                        // Otherwise they are deleted, the temp zip is kept, and the database is
                        // reopened.
                        if (databaseOk && DbManager.isUsable()) {
                            break;
                        }
                        deleteDatabaseFiles(context, false);
                        databaseOk = DbManager.initDatabase(false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        AppLog.d("TNAT_DB_ErrorHandler", "DB error:".concat(String.valueOf(DbErrorNames.nameOf(errorCode))));
                        // These cases always delete the database together with the temp zip
                        // archive before reopening.
                        deleteDatabaseFiles(context, true);
                        databaseOk = DbManager.initDatabase(false);
                        break;
                    case 6:
                        AppLog.d("TNAT_DB_ErrorHandler", "DB Disk is READ ONLY");
                        // If the database did not reopen or is still read-only, the integrity
                        // check is skipped and the failure flag stays set.
                        if (!databaseOk || AppContext.getDatabase().isReadOnly()) {
                            break checks;
                        }
                        PreferenceStore.putBoolean(context, "tut:DB_FAILURE_PREFERENCE", false);
                        break;
                    case 7: {
                        AppLog.d("TNAT_DB_ErrorHandler", "DB_LOCKED");
                        if (!databaseOk) {
                            break checks;
                        }
                        SQLiteDatabase database = AppContext.getDatabase();
                        PreferenceStore.putBoolean(context, "tut:DB_FAILURE_PREFERENCE", false);
                        // Sleeps in 125 ms steps until three seconds from now have passed, then
                        // checks whether this thread still holds the lock.
                        long currentTimeMillis = System.currentTimeMillis() + 3000;
                        while (System.currentTimeMillis() < currentTimeMillis) {
                            try {
                                Thread.sleep(125L);
                            } catch (InterruptedException e) {
                                AppLog.d("TNAT_DB_ErrorHandler", "Thread Exception:" + e.getMessage());
                            }
                        }
                        if (database.isDbLockedByCurrentThread()) {
                            AppLog.d("TNAT_DB_ErrorHandler", "DB is still locked");
                            // Still locked after the wait: the handles are dropped and the
                            // integrity check is skipped, so the repair counts as failed.
                            resetDatabase();
                            break checks;
                        }
                        break;
                    }
                    case 8:
                        AppLog.d("TNAT_DB_ErrorHandler", "DB_SQL_EXCEPTION:".concat(String.valueOf(DbErrorNames.nameOf(errorCode))));
                        if (!databaseOk) {
                            resetDatabase();
                            databaseOk = DbManager.initDatabase(false);
                        }
                        // The integrity check is skipped only when a reopened database fails both
                        // the verification and the usability check.
                        if (databaseOk && !DbManager.verify(AppContext.getDatabase()) && !DbManager.isUsable()) {
                            break checks;
                        }
                        break;
                    case 9:
                        // Case 9 counts as repaired without reopening checks, so no failure task
                        // is posted for it.
                        repaired = true;
                        break checks;
                    default:
                        break;
                }
                if (databaseOk) {
                    SQLiteDatabase database = AppContext.getDatabase();
                    // A null handle, a negative user version or a failed integrity check leaves
                    // repaired false and the flag set.
                    if (database != null && CloseUtils.getUserVersion(database) >= 0 && database.isDatabaseIntegrityOk()) {
                        PreferenceStore.putBoolean(context, "tut:DB_FAILURE_PREFERENCE", false);
                        repaired = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("TNAT_DB_ErrorHandler", "Error during auto repair of DB.", "");
        }
        // Runs after both success and caught failures, so the task is posted whenever repair did
        // not succeed and reporting is on.
        if (ConfigFlags.reportingEnabled && !repaired) {
            Handler2.post(new DbFailureTask());
        }
        AppContext.isRepairing = false;
    }

    /**
     * Drops the database handles first, so the file is not held open while it is deleted. A delete
     * failure is logged, not thrown. When deleteTempZip is false, a null path is passed to
     * clearArchiveFiles.
     */
    public static void deleteDatabaseFiles(Context context, boolean deleteTempZip) {
        resetDatabase();
        try {
            String str = "TNData";
            if (context.getDatabasePath(str).exists() && !context.deleteDatabase(str)) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions", "SDK init fail: DB was not deleted.", null);
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions", "SDK init fail: Exception.", e);
        }
        String absolutePath = null;
        if (deleteTempZip) {
            absolutePath = new File(context.getFilesDir() + "/TEMPZIP.zip").getAbsolutePath();
        }
        if (!TUUtilityFunctions.clearArchiveFiles(context, absolutePath)) {
            AppLog.i("TNAT_DB_ErrorHandler", "Temps not deleted.");
        }
    }
}
