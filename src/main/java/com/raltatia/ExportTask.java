/*
 * Runs queued to export the database. It flags the export, pauses collection, asks running tests
 * to stop, closes open connections at the current time and starts the export thread. The
 * completion broadcast ends the export, and restoreAfterExport sends that same broadcast when the
 * export cannot start, so every path ends with it.
 */
package com.raltatia;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;
import com.raltatia.sdk.framework.TestControl;

/**
 * An export of the database while the collector runs (AutomatedCollection.exportDb2 queues it as
 * "_E_DB"): collection pauses, open connections are closed and the export thread starts; its
 * completion broadcast (exportCompleteReceiver) ends the export and resumes the tests.
 */
public final class ExportTask implements Runnable {
    public final boolean forceExport;
    public final boolean automatedExport;
    public final boolean resumeTests;

    public ExportTask(boolean forceExport, boolean automatedExport, boolean resumeTests) {
        this.forceExport = forceExport;
        this.automatedExport = automatedExport;
        this.resumeTests = resumeTests;
    }

    @Override
    public final void run() {
        try {
            // One timestamp, rounded to seconds, closes both the database's open connections and
            // the connection table's entry, so both end at the same time.
            long time = System.currentTimeMillis();
            AppContext.isExporting = true;
            AutomatedCollection.pauseCollection();
            TestControl.stopRequested.set(true);
            DbManager.closeOpenConnections(TUUtilityFunctions.toSecondsRounded(time));
            // When a connection is still open and closing it returns -32768, the export is skipped
            // and reported as failed.
            if (ConnectionTable.hasOpenConnection()
                    && ConnectionTable.closeConnection(TUUtilityFunctions.toSecondsRounded(time)) == -32768) {
                restoreAfterExport(false, this.automatedExport, this.resumeTests);
                return;
            }
            DbExporter.startExportThread(AppContext.context, AppContext.getDatabase(), AppContext.deploymentKey, this.resumeTests);
            // Cleared only after the export thread started without an exception; on any failure
            // the pending flag keeps its value.
            PreferenceStore.putBoolean(AppContext.context, "Pending_Export", false);
        } catch (Exception e) {
            AppLog.error("AutomatedCollection", "Exception during the queued export", e);
            // Any failure, including one while pausing or closing connections, ends the export as
            // unsuccessful with the same resume choice.
            restoreAfterExport(false, this.automatedExport, this.resumeTests);
        }
    }

    /**
     * Ends an export that did not run (or failed) as a finished one ends: the completion broadcast
     * with its outcome, which clears the export flag and, with resumeTests, resumes the tests.
     */
    public static void restoreAfterExport(boolean exportSuccess, boolean automatedExport, boolean resumeTests) {
        // The flag is cleared before the broadcast goes out, so the broadcast's receiver already
        // sees no export running.
        AppContext.isExporting = false;
        DbExporter.sendExportBroadcast(AppContext.context, exportSuccess, resumeTests);
    }
}
