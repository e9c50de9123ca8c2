/*
 * Holds the state a video-metric upload shares: the call WorkerActionTask kind 10 cancels, a
 * one-count latch and the traffic-profile DAO.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.dao.TrafficProfileMetricDao;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class VideoMetricWorker extends MeasurementWorker {
    public Call call;

    public volatile CountDownLatch latch;

    public TrafficProfileMetricDao dao;

    public VideoMetricWorker() {
        latch = new CountDownLatch(1);
    }
}
