/*
 * Worker state for a connection upload: the pending Retrofit call, a replaceable one-count latch
 * and a DAO.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.dao.TraceRouteMetricDao;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class ConnectionUploadWorker extends BaseWorker {

    public Call call;
    public volatile CountDownLatch latch = new CountDownLatch(1);
    public TraceRouteMetricDao connectionDao;
}
