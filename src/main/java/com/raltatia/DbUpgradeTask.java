/*
 * Rebuilds the database connection on a background task: it stops automated collection, drops
 * every cached database reference, reinitialises the database and restarts collection only when
 * that succeeds.
 */
package com.raltatia;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

public final class DbUpgradeTask implements Runnable {
    @Override
    public final void run() {
        try {
            AutomatedCollection.stopNat(false, false, false, true);
            AppContext.database = null;
            AppContext.databaseHelper = null;
            TnDataDbHelper.closeInstance();
            TnDataDbHelper.upgradeResult = DbManager.initDatabase(false);
            // Clearing upgrading only after initDatabase returns keeps insertRow and insertBatch
            // returning -2 for the whole rebuild. If any step throws, the exception is logged and
            // upgrading stays true, so scheduleUpgrade queues no further task.
            TnDataDbHelper.upgrading = false;
            if (TnDataDbHelper.upgradeResult) {
                AutomatedCollection.startNat(false);
            }
            AppLog.logInfo("TNAT_DB_Helper", "DB UPGRADE COMPLETED WITH RESULT: " + TnDataDbHelper.upgradeResult);
        } catch (Exception e) {
            AppLog.logException("TNAT_DB_Helper", "DB UPGRADE FAILED.", e);
        }
    }
}
