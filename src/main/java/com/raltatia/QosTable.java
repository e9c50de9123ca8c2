/*
 * Turns one test's TestMetrics into the ContentValues of a QoS row: it seeds the columns from the
 * table's create statement, then overwrites the ones it knows, skipping whole groups whose
 * sub-result is absent.
 */
package com.raltatia;

/**
 * The QoS table (one row per passive or active test). Its columns are created by DbTables.
 */
import android.content.ContentValues;

public final class QosTable {
    public static final String NAME = "QoS";
    public static final String tableName = NAME;
    /** The table executeAction writes to. */
    public static final String columns = NAME;

    /**
     * Private constructor: the class offers only static members.
     */
    private QosTable() {
    }

    /**
     * The test's values in the QoS row. Only these columns are named by the code (TQ81/TQ124: the
     * light reading); the others are chosen here and every other column keeps its unset value.
     */
    public static ContentValues toContentValues(TestMetrics qos, long insertTime) {
        // Each put below replaces any seeded entry under the same key.
        ContentValues values = TableDefaults.of(DbTables.qosTableSql);
        values.put("CID", qos.connectionId);
        values.put("Q0", qos.timestamp);
        values.put("Q5", qos.trigger);
        // CD is the caller's insert time, not a value of the metrics.
        values.put("CD", insertTime);
        values.put("T3", qos.endTime);
        values.put("T4", qos.locationAge);
        values.put("T5", qos.locationProvider);
        // String.valueOf stores the location object's text form, not the object.
        values.put("T10", String.valueOf(qos.locationInfo));
        // Without a throughput result, Q1, Q2 and TQ13 keep their seeded values; the response and
        // cell blocks below skip their columns the same way.
        if (qos.throughputResult != null) {
            values.put("Q1", qos.throughputResult.throughput);
            values.put("Q2", qos.throughputResult.uploadThroughput);
            values.put("TQ13", qos.throughputResult.status);
        }
        if (qos.responseResult != null) {
            values.put("Q4", qos.responseResult.latency);
            values.put("TQ16", qos.responseResult.status);
            values.put("Q6", String.valueOf(qos.responseResult.serverHost));
        }
        if (qos.cellSnapshot != null) {
            values.put("TQ17", qos.cellSnapshot.networkType);
        }
        // From here on every column is written, whatever tests ran.
        values.put("TQ18", qos.dataActivity);
        values.put("TQ19", qos.callState);
        values.put("TQ20", qos.simState);
        values.put("TQ21", qos.dataState);
        values.put("TQ22", qos.phoneType);
        values.put("TQ23", qos.nrState);
        values.put("TQ24", qos.appState);
        values.put("TQ25", qos.screenState);
        values.put("TQ26", qos.chargingState);
        values.put("TQ27", qos.powerSaveState);
        values.put("TQ28", qos.cellCount);
        // Neighbour cells, memory stats and cell info are stored as text, like the location and
        // server host above.
        values.put("TQ29", String.valueOf(qos.neighbourCells));
        values.put("TQ30", String.valueOf(qos.memoryStats));
        values.put("TQ31", String.valueOf(qos.cellInfo));
        values.put("TQ81", qos.lightLevel);
        values.put("TQ124", qos.lightAccuracy);
        return values;
    }
}
