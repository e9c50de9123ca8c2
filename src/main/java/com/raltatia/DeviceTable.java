package com.raltatia;

/**
 * The Device table (the device's details, one row per change). Its columns are created by DbTables.
 */
public final class DeviceTable {
    public static final String NAME = "Device";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    private DeviceTable() {
    }
}
