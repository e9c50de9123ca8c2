/*
 * Receives the result of the file-transfer upload started by FileTransferWorker. Both paths quit
 * the timeout HandlerThread, then queue a CleanupCallable on BackgroundExecutor with the handler,
 * the result, the sent rows and their DAO, using kind 2 for a throwable and 3 for a response.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.dao.FileTransferMetricDao;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.utils.BackgroundExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TransferCallback implements Callback<Void> {
    public final FileTransferWorker owner;
    public final HandlerThread thread;
    public final Handler handler;
    public final FileTransferMetricDao fileTransferMetricDao;
    public final List<FileTransferMetric> metrics;

    public TransferCallback(FileTransferWorker owner, HandlerThread thread, Handler handler, FileTransferMetricDao fileTransferMetricDao, List<FileTransferMetric> metrics) {
        this.owner = owner;
        this.thread = thread;
        this.handler = handler;
        this.fileTransferMetricDao = fileTransferMetricDao;
        this.metrics = metrics;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        try {
            // quit ends the looper and drops messages still queued on it, so the pending
            // TransferTimeoutTask never runs.
            thread.quit();
            BackgroundExecutor.instance.submit(
                    new CleanupCallable(this, handler, t, metrics, fileTransferMetricDao, 2));
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(
                    new CleanupCallable(this, handler, response, fileTransferMetricDao, metrics, 3));
        } catch (OutOfMemoryError | Exception ignored) {}
    }
}
