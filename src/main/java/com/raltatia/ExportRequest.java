/*
 * Four values fixed at construction and handed together to the export thread; none of them is
 * checked.
 */
package com.raltatia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** One database export that DbExporter.ExportRunnable runs: what startExportThread hands on. */
public final class ExportRequest {
    public final Context context;
    public final SQLiteDatabase database;
    public final String testType;
    public final boolean isManualExport;

    public ExportRequest(Context context, SQLiteDatabase database, String testType, boolean isManualExport) {
        this.context = context;
        this.database = database;
        this.testType = testType;
        this.isManualExport = isManualExport;
    }
}
