/*
 * Receives the result of a PendingMetricWorker upload and passes it on, with the timeout handler
 * and the sent metrics, to SendResultTask on BackgroundExecutor.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.utils.BackgroundExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Quits the timeout thread before queuing SendResultTask, so the pending timeout is discarded. Kind
 * 8 carries the response and kind 9 the throwable.
 */
class PendingCallback implements Callback<Void> {
    public final PendingMetricWorker owner;
    /**
     * Timeout thread started for this upload; stopped by both callbacks once a result arrives.
     */
    public final HandlerThread thread;
    public final Handler handler;
    /**
     * The metrics that were sent, handed unchanged to SendResultTask.
     */
    public final List metrics;

    public PendingCallback(PendingMetricWorker owner, HandlerThread thread, Handler handler, List metrics) {
        this.owner = owner;
        this.thread = thread;
        this.handler = handler;
        this.metrics = metrics;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        try {
            // Quit comes before submit, so the thread is stopped even if submitting then throws.
            thread.quit();
            // A failed submit is swallowed, so no SendResultTask runs for this result.
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, t, metrics, 9));
        } catch (OutOfMemoryError | Exception ignored) { }
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, response, metrics, 8));
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }
}
