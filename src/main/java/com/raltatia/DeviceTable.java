package com.raltatia;

/**
 * The Device table (the device's details, one row per change). Its columns are created by DbTables.
 */
import android.content.ContentValues;

public final class DeviceTable {
    public static final String NAME = "Device";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    private DeviceTable() {
    }

    /**
     * The device's values in the order InsertDataHelper passes them, put under the columns in schema
     * order (UID, D0, D1, D3, T7 ...; the pairing is not named by the code); the last columns keep their
     * unset value.
     */
    public static ContentValues toContentValues(Object... deviceValues) {
        return TableDefaults.inOrder(DbTables.deviceTableSql, deviceValues);
    }
}
