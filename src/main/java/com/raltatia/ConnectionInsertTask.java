/*
 * Runs on whatever thread executes it and works only through static state. ConnectionTable holds
 * the rows, InsertDataHelper does the insert, and AppContext holds the collector's current
 * connection. It changes AppContext only after the insert result reports Success, so a failed
 * insert leaves the previous connection id and type in place.
 */
package com.raltatia;

import android.os.Bundle;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

/**
 * Stores one connection (AutomatedCollection.insertConnectionInfo queues it): the open connection
 * row is ended at the new one's start, the new row is written open (C5 = 0), the block that
 * insertConnectionInfo sets for the first row is released, the collector's current connection
 * becomes it, and a passive test of the new connection follows (OnStart for the first connection
 * after a start, ConnectionChange otherwise).
 */
public final class ConnectionInsertTask implements Runnable {
    public final QosRecord record;

    public ConnectionInsertTask(QosRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        long startSeconds = TUUtilityFunctions.toSecondsRounded(record.timestamp);
        // This must come before the insert. closeConnection ends the row with the highest _id
        // while its C5 is 0, so inserting first would make it end the new row instead. The old
        // row's end and the new row's start share startSeconds, so the two intervals meet without
        // a gap.
        ConnectionTable.closeConnection(startSeconds);
        record.startTimestamp = startSeconds;
        record.endTimestamp = 0L;
        Bundle result = InsertDataHelper.insertConnection(record);
        // On failure nothing in AppContext changes and no test starts, so the insert block stays
        // set.
        if (!result.getBoolean("Success")) {
            AppLog.error("ConnectionInsertTask", "Connection row not stored", String.valueOf(result.getInt("CONN_ID")));
            return;
        }
        AppContext.connectionInsertBlocked = false;
        AppContext.connectionId = result.getInt("CONN_ID");
        AppContext.connectionType = record.status;
        // The test gets the record's original timestamp, not startSeconds.
        AutomatedCollection.startQosTest(record.fromStart ? TestTrigger.OnStart : TestTrigger.ConnectionChange, record.timestamp);
    }
}
