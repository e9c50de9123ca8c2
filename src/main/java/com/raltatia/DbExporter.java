/*
 * Packages the SDK's database archive, uploads it and reports the outcome. exportDbFile either
 * vets an existing archive or asks TUUtilityFunctions to build one. It then copies the archive to
 * a timestamped zip, uploads that copy and returns a Bundle of flags; an empty Bundle means the
 * export stopped before upload. ExportRunnable runs on a thread started by startExportThread and
 * reads those flags to decide whether to clear the database. It then calls sendExportBroadcast so
 * local receivers learn whether the upload succeeded.
 */
package com.raltatia;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.raltatia.sdk.framework.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DbExporter {

    /**
     * Background job for one ExportRequest; every failure inside run is logged and swallowed, so
     * the thread ends quietly.
     */
    public static final class ExportRunnable implements Runnable {

        public final ExportRequest task;

        public ExportRunnable(ExportRequest task) {
            this.task = task;
        }

        @Override
        public final void run() {
            ExportRequest task = this.task;
            try {
                // Always passes isManualExport false and dbLastModified 0, so the archive is
                // rebuilt rather than vetted; the request's own manual flag only reaches the
                // broadcast.
                Bundle b = exportDbFile(task.context, task.testType, false, 0);
                // The flag is true once an upload call returned, whatever its result, or when an
                // exception followed a successful upload; an abandoned export yields an empty
                // Bundle, read here as false.
                if (b.getBoolean("DB_CLEAR_REQUEST_Flag", false)) {
                    try {
                        CloseUtils.clearDatabase(task.database);
                        AppContext.onDatabaseCleared();
                    } catch (Exception e) {
                        LogHelper.logIfEnabled(LogLevel.ERROR.high, "TUExportDB", "Cannot clear DB after manual export attempt", e);
                    }
                }
                // A missing flag, from an abandoned export, reads as false, so the broadcast then
                // reports failure.
                boolean isExportSentSuccessfully = b.getBoolean("Export_Result_Flag", false);
                sendExportBroadcast(task.context, isExportSentSuccessfully, task.isManualExport);
            } catch (Exception e2) {
                LogHelper.logIfEnabled(LogLevel.ERROR.high, "TUExportDB", "Exception during manual export(ExportDBRunnable).", e2);
            }
        }
    }

    /**
     * Returns an empty Bundle on any early exit before upload; otherwise it holds
     * Export_Result_Flag and DB_CLEAR_REQUEST_Flag, plus CONNECTIVITY_ISSUE_Flag when the upload
     * failed or an exception occurred. dbLastModified is only compared in the manual branch.
     */
    public static Bundle exportDbFile(Context context, String dbTestType, boolean isManualExport, long dbLastModified) {
        boolean result = false;
        Bundle outputParams = new Bundle();
        try {
            // Seconds since the epoch, read before archiving and used as the uploaded file's name
            // suffix.
            long newestFileTimestamp = System.currentTimeMillis() / 1000;
            File dbFile = new File(context.getFilesDir() + "/TEMPZIP" + ".zip");
            // Manual exports reuse the existing TEMPZIP archive and only vet it; other exports
            // first build a fresh archive.
            if (isManualExport) {
                ZipInputStream in = null;
                try {
                    if (TUUtilityFunctions.isDuplicateArchive(context, dbFile)) {
                        TUUtilityFunctions.clearArchiveFiles(context, null);
                        return outputParams;
                    }
                    in = new ZipInputStream(new FileInputStream(dbFile));
                    // A null first entry makes getName throw, which the catch below treats like an
                    // unreadable archive.
                    ZipEntry ze = in.getNextEntry();
                    String zipEntryName = ze.getName();
                    if (zipEntryName.contains("TNData_")) {
                        // Takes the number between the last "TNData_" and ".sqlite" in the entry
                        // name; for "TNData_1234.sqlite" this gives 1234, and a non-numeric middle
                        // throws into the catch.
                        long zipTimeStamp = Long.parseLong(zipEntryName.substring(zipEntryName.lastIndexOf("TNData_") + "TNData_".length(), zipEntryName.lastIndexOf(".sqlite")));
                        // An archive whose stamp is below dbLastModified is discarded instead of
                        // uploaded.
                        if (zipTimeStamp < dbLastModified) {
                            LogHelper.logIfEnabled(LogLevel.DEBUG.high, "TUExportDB", "Duplicate DB file detected in archive #2", null);
                            TUUtilityFunctions.clearArchiveFiles(context, null);
                            return outputParams;
                        }
                    }
                } catch (Exception e) {
                    // An unreadable archive is discarded without exporting
                    TUUtilityFunctions.clearArchiveFiles(context, null);
                    return outputParams;
                } finally {
                    TUUtilityFunctions.closeQuietly(in);
                }
            } else {
                TUUtilityFunctions.archiveDatabase(context, dbLastModified);
            }
            // Covers an archive that was never produced or that is not a regular file.
            if (!dbFile.exists() || !dbFile.isFile()) {
                TUUtilityFunctions.clearArchiveFiles(context, null);
                return outputParams;
            }
            String newFileName = context.getFilesDir() + "/" + "TNData_" + newestFileTimestamp + ".zip";
            File zipFile = new File(newFileName);
            // The upload uses the timestamped copy; a failed or empty copy abandons the export.
            if (!TUUtilityFunctions.copyFile(dbFile, zipFile) || !zipFile.exists() || zipFile.length() == 0) {
                TUUtilityFunctions.clearArchiveFiles(context, null);
                return outputParams;
            }
            result = LogUploader.uploadFile(context, dbTestType, "TNData", zipFile, false);
            if (result) {
                boolean isRemoved = TUUtilityFunctions.clearArchiveFiles(context, null);
                if (!isRemoved) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUExportDB", "Could not delete dbFile 2)", null);
                }
            } else {
                outputParams.putBoolean("CONNECTIVITY_ISSUE_Flag", true);
                // On failure the cleanup call is given the archive's path, while the success
                // branch passes null.
                boolean isRemoved = TUUtilityFunctions.clearArchiveFiles(context, dbFile.getAbsolutePath());
                if (!isRemoved) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUExportDB", "Could not delete temp files 3", null);
                }
            }
            outputParams.putBoolean("Export_Result_Flag", result);
            // Set whenever the upload call returned, whatever its result.
            outputParams.putBoolean("DB_CLEAR_REQUEST_Flag", true);
            return outputParams;
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUExportDB", StringBuilderFactory.create("Exception during Exporting files: ").append(e.getMessage()).toString(), e);
            try {
                boolean isRemoved = TUUtilityFunctions.clearArchiveFiles(context, null);
                if (!isRemoved) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUExportDB", "Could not delete temp files 4", null);
                }
            } catch (Exception e2) {
                LogHelper.logIfEnabled(LogLevel.ERROR.high, "TUExportDB", "Could not delete temp files 5.", e2);
            }
            // result is still true only if the exception came after a successful upload, so only
            // then is the database cleared.
            outputParams.putBoolean("CONNECTIVITY_ISSUE_Flag", true);
            outputParams.putBoolean("DB_CLEAR_REQUEST_Flag", result);
            return outputParams;
        }
    }

    /**
     * If a thread cannot be created, this is logged and the export is dropped without any
     * broadcast.
     */
    public static void startExportThread(Context context, SQLiteDatabase database, String dbTestType, boolean isManualExport) {
        try {
            new Thread(new ExportRunnable(new ExportRequest(context, database, dbTestType, isManualExport))).start();
        } catch (InternalError e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUExportDB", "InternalError while starting exportDB thread.", null);
        } catch (OutOfMemoryError e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUExportDB", "OOM while starting exportDB thread.", null);
        }
    }

    /**
     * Unboxes both Booleans; a null argument throws inside the try and is only logged, so nothing
     * is broadcast.
     */
    public static void sendExportBroadcast(Context context, Boolean isExportEnabled, Boolean isManualExport) {
        try {
            if (isExportEnabled) {
                // The pending-export marker is cleared only on success and stays set after a
                // failed upload.
                CloseUtils.pendingExport = false;
            }
            boolean exportEnabled = isExportEnabled;
            boolean manualExport = isManualExport;
            Intent intent = new Intent();
            intent.setAction("tusdk_6");
            intent.putExtra("tusdk_3", exportEnabled);
            intent.putExtra("tusdk_4", manualExport);
            LocalBroadcaster.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            ExceptionLogger.logError(e, StringBuilderFactory.create("Warning: "), LogLevel.WARNING.high, "TUExportDB", e);
        }
    }
}
