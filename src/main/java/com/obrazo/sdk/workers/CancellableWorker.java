package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import com.obrazo.sdk.database.dao.VideoMetricDao;

public class CancellableWorker extends BaseWorker {

    public Call call;
    public VideoMetricDao repository;
    /**
     * Volatile because it is counted down on a worker thread while another thread waits on it.
     */
    public volatile CountDownLatch responseLatch;

    public CancellableWorker() {
        this.responseLatch = new CountDownLatch(1);
    }
}
