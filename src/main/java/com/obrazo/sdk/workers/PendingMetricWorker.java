/*
 * Holds the state a pending page-load upload shares: the call PendingTimeoutTask may cancel, a
 * one-count latch and the DAO.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.dao.PageLoadMetricDao;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class PendingMetricWorker extends MeasurementWorker {
    public Call call;

    public volatile CountDownLatch latch;

    public PageLoadMetricDao dao;

    public PendingMetricWorker() {
        latch = new CountDownLatch(1);
    }
}
