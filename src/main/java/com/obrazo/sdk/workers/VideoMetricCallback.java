/*
 * Receives the result of a VideoMetricWorker upload and passes it, with the handler and the sent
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
 * Quits the timeout thread, then queues SendResultTask with kind 10 for a response and 11 for a
 * throwable. Only Exception is caught here.
 */
class VideoMetricCallback implements Callback<Void> {
    public final VideoMetricWorker owner;
    public final HandlerThread thread;
    public final Handler handler;
    public final List metrics;

    public VideoMetricCallback(VideoMetricWorker owner, HandlerThread thread, Handler handler, List metrics) {
        this.owner = owner;
        this.thread = thread;
        this.handler = handler;
        this.metrics = metrics;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        try {
            // Quitting the looper discards the queued cancel task before the result is handed on.
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, t, metrics, 11));
        } catch (Exception ex) { }
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, response, metrics, 10));
        } catch (Exception ex) { }
    }
}
