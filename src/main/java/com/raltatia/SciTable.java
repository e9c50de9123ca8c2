/*
 * Static-only helper (its constructor is private) that turns one secondary cell and its QoS row id
 * into a ContentValues row.
 */
package com.raltatia;

import android.content.ContentValues;
import android.telephony.CellInfo;

/** The SCI table (secondary cell info): one row per secondary cell seen with a QoS row. */
public final class SciTable {
    public static final String NAME = "SCI";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    private SciTable() {
    }

    /** CV0 the QoS row, CV1 the test time (seconds), CV2 registered (1/0), CV5 the cell as text; the rest unset. */
    public static ContentValues toContentValues(CellInfo cell, int qosId, long timestamp) {
        // Starts from what TableDefaults.of returns for the SCI table SQL; only the four keys put
        // below are changed from it.
        ContentValues values = TableDefaults.of(DbTables.sciTableSql);
        values.put("CV0", qosId);
        values.put("CV1", timestamp);
        values.put("CV2", cell.isRegistered() ? 1 : 0);
        values.put("CV5", String.valueOf(cell));
        return values;
    }
}
