/*
 * Holds the state a stream-metric upload shares: the call WorkerActionTask's default branch
 * cancels, a final one-count latch and the time-to-interaction DAO.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.dao.TimeToInteractionMetricDao;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class StreamMetricWorker extends MeasurementWorker {
    public Call call;

    public final CountDownLatch latch;

    public TimeToInteractionMetricDao dao;

    public StreamMetricWorker() {
        latch = new CountDownLatch(1);
    }
}
