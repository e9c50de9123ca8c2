package com.raltatia;

/**
 * The QoS table (one row per passive or active test). Its columns are created by DbTables.
 */
public final class QosTable {
    public static final String NAME = "QoS";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    private QosTable() {
    }
}
