/*
 * Holds a worker's Retrofit call, which CallCancelTask cancels, and a volatile single-count latch.
 */
package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class RetrofitWorker extends BaseWorker {
    public Call call;
    public volatile CountDownLatch latch = new CountDownLatch(1);
}
