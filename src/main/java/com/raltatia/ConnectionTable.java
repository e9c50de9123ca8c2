/*
 * Reads and writes the Connection table through the database AppContext returns. toContentValues
 * maps one QosRecord to one row, and every reader treats the row with the highest _id as the
 * newest. Readers return markers instead of throwing: -1 for no row, -32768 for an unreadable
 * value, or a Bundle whose status is false. closeConnection and hasOpenConnection both build on
 * getLastConnectionId and getConnectionLong, so an open connection means the newest row has C5
 * equal to 0.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.raltatia.sdk.framework.AppContext;

/**
 * The Connection table: one row per connection (C4 start and C5 end in seconds; C5 is 0 while
 * the connection is open). The columns follow QosRecord's fields in the order DbTables declares
 * them.
 */
public final class ConnectionTable {
    public static final String NAME = "Connection";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;
    /**
     * Only these names are copied back by getLastConnectionInfo. A name the table lacks makes
     * getColumnIndexOrThrow throw, which ends the copy with status false.
     */
    private static final String[] COLUMN_NAMES = {"C0", "C1", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "T11", "T12",
            "TC15", "TC16", "TC17", "TC18", "TC19", "TC20", "TC21", "TC22", "TC23", "TC24", "TC25", "TC26", "TC27",
            "TC28", "TC29", "TC30", "TC31", "TC32", "TC33", "TC34", "TC35", "TC36", "TC37", "TC38", "TC39", "TC40",
            "TC41", "TC42", "TC43"};

    private ConnectionTable() {
    }

    /**
     * For object fields, String.valueOf stores a null as the text "null" rather than SQL NULL.
     */
    public static ContentValues toContentValues(QosRecord record) {
        ContentValues values = new ContentValues();
        // status must be non-null, since its ConnectionType code is read here.
        values.put("C0", record.status.getValue());
        values.put("C1", record.resultType);
        values.put("C3", String.valueOf(record.networkId));
        // C4 and C5 are written exactly as set on the record; ConnectionInsertTask sets them to
        // the start seconds and 0 before calling the insert.
        values.put("C4", record.startTimestamp);
        values.put("C5", record.endTimestamp);
        values.put("C6", record.cellId);
        values.put("C7", record.locationAreaCode);
        values.put("C8", String.valueOf(record.ssid));
        values.put("C9", String.valueOf(record.bssid));
        values.put("T11", record.timestamp);
        values.put("T12", record.timezoneOffsetSeconds);
        values.put("TC15", String.valueOf(record.mcc));
        values.put("TC16", String.valueOf(record.mnc));
        values.put("TC17", record.physicalCellId);
        values.put("TC18", record.rsrp);
        values.put("TC19", record.frequency);
        values.put("TC20", record.rsrq);
        values.put("TC21", record.rssi);
        values.put("TC22", record.channelQuality);
        values.put("TC23", record.bitErrorRate);
        values.put("TC24", record.networkGeneration);
        values.put("TC25", String.valueOf(record.primaryCellInfo));
        values.put("TC26", String.valueOf(record.secondaryCellInfo));
        values.put("TC27", record.networkGeneration);
        values.put("TC28", record.channelWidth);
        values.put("TC29", record.mobileDataState);
        values.put("TC30", String.valueOf(record.cellInfoList));
        values.put("TC31", String.valueOf(record.neighborCellList));
        values.put("TC32", record.wifiStandard);
        values.put("TC33", String.valueOf(record.neighborCells));
        values.put("TC34", String.valueOf(record.provisionerName));
        values.put("TC35", String.valueOf(record.capabilities));
        values.put("TC36", record.permissionStatus);
        values.put("TC37", String.valueOf(record.cellInfoJson));
        values.put("TC38", record.securityType);
        values.put("TC39", record.cellCount);
        values.put("TC40", record.signalLevel);
        values.put("TC41", record.mobileDataState);
        values.put("TC42", String.valueOf(record.networkTypes));
        values.put("TC43", record.carrierStatus);
        return values;
    }

    /** The id of the newest connection row, or -1 when there is none or it cannot be read. */
    public static int getLastConnectionId() {
        SQLiteDatabase database = AppContext.getDatabase();
        if (database == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            // The newest row is chosen by highest _id, not by any timestamp column.
            cursor = database.rawQuery("SELECT _id FROM " + NAME + " ORDER BY _id DESC LIMIT 1", new String[0]);
            // An empty table gives -1, the same as a failed read.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } catch (Exception e) {
            AppLog.logException("TNAT_DBTABLE_Connection", "Cannot read last connection id", e);
            return -1;
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
    }

    /** A long column of connection connectionId; -32768 when it cannot be read. */
    public static long getConnectionLong(int connectionId, String column) {
        SQLiteDatabase database = AppContext.getDatabase();
        if (database == null) {
            return -32768L;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(NAME, new String[]{column}, "_id = ?", new String[]{String.valueOf(connectionId)},
                    null, null, null);
            // A missing row and a failed read both give -32768, so callers cannot tell them apart.
            return cursor.moveToFirst() ? cursor.getLong(0) : -32768L;
        } catch (Exception e) {
            AppLog.logException("TNAT_DBTABLE_Connection", "Cannot read " + column, e);
            return -32768L;
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
    }

    public static long getLong(int connectionId, String column) {
        return getConnectionLong(connectionId, column);
    }

    /** The connection type (C0) and network type (C1) of connection connectionId; -32768 each when unknown. */
    public static int[] getConnectionTypes(int connectionId) {
        // The cast keeps the marker intact. For example, an unknown id gives {-32768, -32768}.
        return new int[]{(int) getConnectionLong(connectionId, "C0"), (int) getConnectionLong(connectionId, "C1")};
    }

    public static boolean hasOpenConnection() {
        int connectionId = getLastConnectionId();
        // With no rows, C5 is never queried. An unreadable C5 (-32768) counts as closed.
        return connectionId != -1 && getConnectionLong(connectionId, "C5") == 0L;
    }

    /**
     * Ends the open connection at endTime (seconds): returns its id, -1 when none is open, and
     * -32768 when the update fails.
     */
    public static int closeConnection(long endTime) {
        int connectionId = getLastConnectionId();
        // A newest row that is already closed or unreadable returns -1 without writing. So with
        // newest _id 12 and C5 0, closeConnection(5000) sets C5 to 5000 and returns 12, and a
        // second call then returns -1.
        if (connectionId == -1 || getConnectionLong(connectionId, "C5") != 0L) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("C5", endTime);
        SQLiteDatabase database = AppContext.getDatabase();
        // A missing database is treated like an update that changed no row, which gives -32768.
        long updated = database == null ? -1L
                : database.update(NAME, values, "_id = ?", new String[]{String.valueOf(connectionId)});
        return updated > 0 ? connectionId : -32768;
    }

    /** The newest connection row as strings, with "status" true when one was read. */
    public static Bundle getLastConnectionInfo() {
        Bundle bundle = new Bundle();
        // Setting status false first makes every early return and every caught exception report
        // failure. Values already copied before a failure stay in the Bundle.
        bundle.putBoolean("status", false);
        SQLiteDatabase database = AppContext.getDatabase();
        if (database == null) {
            return bundle;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + NAME + " ORDER BY _id DESC LIMIT 1", new String[0]);
            if (cursor.moveToFirst()) {
                for (String column : COLUMN_NAMES) {
                    // Every column is read as a string, whatever type it is stored as.
                    bundle.putString(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
                bundle.putBoolean("status", true);
            }
        } catch (Exception e) {
            AppLog.logException("TNAT_DBTABLE_Connection", "Cannot read last connection", e);
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        return bundle;
    }
}
