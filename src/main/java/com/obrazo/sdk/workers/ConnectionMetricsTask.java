/*
 * Runnable that stores one connection metric: it takes the value returned by readAccessTech for
 * the worker's application context, sets the configured connection measurement frequency as the
 * duration, and inserts the record through the DAO. Each successful run decrements the worker's
 * pending-task count, and the run that brings it to zero counts down the worker's latch so a
 * thread waiting on it can continue.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.database.ConnectionMetricRecord;
import com.obrazo.sdk.database.dao.ConnectionTimePassiveDao;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.LocationHolder;

public final class ConnectionMetricsTask implements Runnable {
    public final CollectConnectionMetricsWorker worker;
    public final LocationHolder trackingManager;
    public final Settings settings;
    public final ConnectionTimePassiveDao connectionDao;

    public ConnectionMetricsTask(
            final CollectConnectionMetricsWorker worker,
            final LocationHolder trackingManager,
            final Settings settings,
            final ConnectionTimePassiveDao connectionDao) {
        this.worker = worker;
        this.trackingManager = trackingManager;
        this.settings = settings;
        this.connectionDao = connectionDao;
    }

    @Override
    public final void run() {
        try {
            CellDatabase connection = trackingManager.readAccessTech(worker.getApplicationContext());
            ConnectionMetricRecord entry = new ConnectionMetricRecord();
            entry.connectionType = connection;
            // The duration comes from settings rather than being measured here.
            entry.duration = settings.connectionMeasurementFrequency();
            // If this insert throws, the catch below skips the decrement, so this task does not
            // release the latch.
            connectionDao.insert(entry);
            // Release the worker once the last pending task has finished
            if (--worker.pendingTasks == 0) {
                worker.latch.countDown();
            }
        } catch (OutOfMemoryError | Exception e) {
        }
    }
}
