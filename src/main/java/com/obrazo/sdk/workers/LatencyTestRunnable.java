/*
 * Runs one server's latency pings on the worker's executor while that server's test file downloads
 * on the calling thread, so latency is measured under load. It sets a shared in-progress flag
 * while the pings run, tags the metric with the transfer id, and counts down a latch that the
 * downloading thread may wait on.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.networking.beans.request.GameInfoMetric;

import java.util.concurrent.CountDownLatch;

class LatencyTestRunnable implements Runnable {
    public final LoadedLatencyWorker worker;
    /**
     * Single-element array so the caller's loop and this runnable read and write the same
     * in-progress flag.
     */
    public final boolean[] flags;
    public final GameInfoMetric metric;
    public final int transferId;
    public final Context context;
    public final int measurementsPerServer;
    public final int timeoutMillis;
    public final CountDownLatch latch;

    public LatencyTestRunnable(LoadedLatencyWorker worker, boolean[] flags, GameInfoMetric metric, int transferId, Context context, int measurementsPerServer, int timeoutMillis, CountDownLatch latch) {
        this.worker = worker;
        this.flags = flags;
        this.metric = metric;
        this.transferId = transferId;
        this.context = context;
        this.measurementsPerServer = measurementsPerServer;
        this.timeoutMillis = timeoutMillis;
        this.latch = latch;
    }

    @Override
    public final void run() {
        flags[0] = true;
        metric.fileTransferId = transferId;
        worker.pingServer(metric, measurementsPerServer, timeoutMillis);
        flags[0] = false;
        // Counted down after the flag is cleared. The downloader waits on it for at most two
        // seconds, and only if the flag was still set.
        latch.countDown();
    }
}
