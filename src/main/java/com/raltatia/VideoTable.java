/*
 * Maps a stored video test result to the column values of the VTable table.
 */
package com.raltatia;

import android.content.ContentValues;

/** The video test table (VTable): one row per video test, between its start and end QoS rows. */
public final class VideoTable {
    public static final String NAME = "VTable";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    /**
     * Private, so the class offers only static members.
     */
    private VideoTable() {
    }

    /**
     * Starts from what TableDefaults.of gives for the table's SQL. Any column not put here, such
     * as TV9 and TV10, keeps that value, and the puts below replace the rest.
     */
    public static ContentValues toContentValues(CellInfoSnapshot result) {
        ContentValues values = TableDefaults.of(DbTables.vTableSql);
        values.put("QoSIDStart", result.startQosId);
        values.put("QoSIDEnd", result.endQosId);
        // Values go in without conversion, each snapshot field to one TV column.
        values.put("TV0", result.startTimestamp);
        values.put("TV1", result.endTimestamp);
        values.put("TV2", result.cellQuota);
        values.put("TV3", result.wifiQuota);
        values.put("TV4", result.cellQuotaRemaining);
        values.put("TV5", result.wifiQuotaRemaining);
        values.put("TV6", result.quotaPeriodStart);
        values.put("TV7", result.bytesIn);
        values.put("TV8", result.duration);
        values.put("TV11", result.summary);
        return values;
    }
}
