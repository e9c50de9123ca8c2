/*
 * Maps a monitor-mode video result to a row of VTableABR; tableName and columns hold the same name
 * as NAME.
 */
package com.raltatia;

import android.content.ContentValues;

/** The monitor-mode video table (VTableABR): video tests run in monitor mode. */
public final class MonitorVideoTable {
    public static final String NAME = "VTableABR";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    private MonitorVideoTable() {
    }

    public static ContentValues toContentValues(CellInfoSnapshot result) {
        // Starts from the values TableDefaults builds from the table's SQL, then sets the five TVA
        // columns from the snapshot.
        ContentValues values = TableDefaults.of(DbTables.abrTableSql);
        values.put("TVA0", result.startQosId);
        values.put("TVA1", result.endQosId);
        values.put("TVA2", result.startTimestamp);
        values.put("TVA3", result.endTimestamp);
        values.put("TVA4", result.summary);
        return values;
    }
}
