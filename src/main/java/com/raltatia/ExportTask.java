package com.raltatia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** One database export that DbExporter.ExportRunnable runs: what startExportThread hands on. */
public final class ExportTask {
    public final Context context;
    public final SQLiteDatabase database;
    public final String testType;
    public final boolean isManualExport;

    public ExportTask(Context context, SQLiteDatabase database, String testType, boolean isManualExport) {
        this.context = context;
        this.database = database;
        this.testType = testType;
        this.isManualExport = isManualExport;
    }
}
