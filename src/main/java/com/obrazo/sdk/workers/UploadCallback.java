/*
 * Handles the asynchronous result of a data-usage upload for a RetrofitWorker. Both outcomes first
 * quit the HandlerThread it was given. The remaining work then goes to a CleanupCallable on the
 * shared background executor: mode 0 gets the failure, and mode 1 gets the response. The two calls
 * pass the metrics and the DAO in opposite order, and any submission failure is swallowed.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.dao.DataUsageMetricDao;
import com.obrazo.sdk.utils.BackgroundExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback to handle request
 */
class UploadCallback implements Callback<Void> {

    public final RetrofitWorker owner;
    public final DataUsageMetricDao dao;
    public final List metrics;
    public final HandlerThread thread;
    public final Handler handler;

    public UploadCallback(
            RetrofitWorker owner,
            HandlerThread thread,
            Handler handler,
            DataUsageMetricDao dao,
            List metrics
    ) {
        super();
        this.owner = owner;
        this.thread = thread;
        this.handler = handler;
        this.dao = dao;
        this.metrics = metrics;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        thread.quit();

        try {
            BackgroundExecutor.instance.submit(new CleanupCallable(UploadCallback.this, handler, t, metrics, dao, 0));
        } catch (OutOfMemoryError | Exception e) {
            // Suppressed intentionally
        }
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        thread.quit();

        try {
            BackgroundExecutor.instance.submit(new CleanupCallable(UploadCallback.this, handler, response, dao, metrics, 1));
        } catch (OutOfMemoryError | Exception e) {
            // Suppressed intentionally
        }
    }
}
