/*
 * Receives the result of a StreamMetricWorker upload and hands it, with the handler and the sent
 * metrics, to SendResultTask on BackgroundExecutor.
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
 * Quits the timeout thread, then queues SendResultTask with kind 12 for a throwable and 13 for a
 * response.
 */
class StreamMetricCallback implements Callback<Void> {
    public final StreamMetricWorker owner;
    /**
     * Timeout thread for this upload; quit on either outcome.
     */
    public final HandlerThread thread;
    public final Handler handler;
    public final List metrics;

    public StreamMetricCallback(StreamMetricWorker owner, HandlerThread thread, Handler handler, List metrics) {
        this.owner = owner;
        this.thread = thread;
        this.handler = handler;
        this.metrics = metrics;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        try {
            // Quitting first stops the timeout thread even if submitting then fails.
            thread.quit();
            // Any error from submit, including OutOfMemoryError, is swallowed, so no follow-up
            // task runs and nothing is counted down here.
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, t, metrics, 12));
        } catch (OutOfMemoryError | Exception ignored) { }
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, response, metrics, 13));
        } catch (OutOfMemoryError | Exception ignored) { }
    }
}
