/*
 * Builds the row for the Device table. Positional values from InsertDataHelper are matched to
 * column names in COLUMN_OF_VALUE, then the model, SIM operator, OS version, manufacturer and
 * configuration revision are read at call time and added. Columns that are not set keep the
 * defaults that TableDefaults derives from the table's CREATE statement.
 */
package com.raltatia;

/**
 * The Device table (the device's details, one row per change). Its columns are created by DbTables.
 */
import android.content.ContentValues;

import com.raltatia.sdk.framework.AppContext;

public final class DeviceTable {
    public static final String NAME = "Device";
    /**
     * tableName and columns both hold the same table name as NAME.
     */
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    private DeviceTable() {
    }

    /**
     * The column of each value InsertDataHelper passes, by position. The code names only the columns
     * AutomatedCollection.maybeArchiveDb compares (UID the device id, TD12 the storage, TD24 the SIMs
     * used for the configuration, TD21 the target SDK, TD26 the HTTP agent, TD27 the configuration id);
     * the others are chosen by type.
     */
    private static final String[] COLUMN_OF_VALUE = {"D0", "UID", "CD", "T9", "T7", "T8", "TD12", "TD13", "TD18", "TD19",
            "TD20", "TD22", "TD28", "TD32", "TD23", "TD34", "TD25", "TD24", "TD35", "TD26", "TD27", "TD36", "TD39", "TD40",
            "TD29", "TD30", "TD41", "TD42", "TD45", "TD46", "TD31", "TD47", "TD48", "TD49", "TD50", "TD33", "TD37", "D1",
            "TD10", "TD44", "TD51", "TD52", "TD21", "TD38", "TD43", "TD53"};

    /**
     * The device row: the values in InsertDataHelper's order, and the device's model (D3), SIM operator
     * (TD14), OS version (TD16), manufacturer (TD17) and configuration revision (TD54), which
     * maybeArchiveDb compares with the current ones.
     */
    public static ContentValues toContentValues(Object... deviceValues) {
        // The row starts from the defaults for the Device CREATE statement, so any column that is
        // not set below keeps its default.
        ContentValues values = TableDefaults.of(DbTables.deviceTableSql);
        // The loop stops at the shorter of the two arrays. Three values fill D0, UID and CD;
        // values beyond the column list are dropped, and missing ones keep their defaults.
        for (int i = 0; i < deviceValues.length && i < COLUMN_OF_VALUE.length; i++) {
            // Every value is stored as text, and a null argument becomes the four-letter string
            // null through String.valueOf.
            values.put(COLUMN_OF_VALUE[i], String.valueOf(deviceValues[i]));
        }
        // These five columns are not in COLUMN_OF_VALUE, so the loop never writes them. They are
        // read from the device and AppContext each time a row is built.
        values.put("D3", DeviceInfoUtils.getModel());
        values.put("TD14", ConnectionInformation2.getSimOperator(AppContext.context));
        values.put("TD16", DeviceInfoUtils.getOsVersionString());
        values.put("TD17", DeviceInfoUtils.getManufacturer());
        values.put("TD54", AppContext.deviceConfigRevision);
        return values;
    }
}
