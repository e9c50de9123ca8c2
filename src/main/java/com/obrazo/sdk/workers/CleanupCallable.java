package com.obrazo.sdk.workers;

import android.os.Handler;

import com.obrazo.sdk.database.dao.DataUsageMetricDao;
import com.obrazo.sdk.database.dao.FileTransferMetricDao;
import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Four cases. Types 0 and 2 are failures, and types 1 and 3 carry a response. Types 0 and 1 work
 * on data usage metrics and the owner's latch; types 2 and 3 work on file transfer metrics
 * and uploadLatch.
 */
public final class CleanupCallable implements Callable {
    public final int type;
    public final Callback target;
    public final Handler handler;
    public final Object result;
    public final Object dao;
    public final List metrics;

    /**
     * Failure form: result holds the Throwable, which call() never reads. dao and metrics come in
     * the opposite order from the response constructor.
     */
    public CleanupCallable(Callback target, Handler handler, Throwable th, List metrics, Object dao, int type) {
        this.type = type;
        this.target = target;
        this.handler = handler;
        this.result = th;
        this.metrics = metrics;
        this.dao = dao;
    }

    public CleanupCallable(Callback target, Handler handler, Response response, Object dao, List metrics, int type) {
        this.type = type;
        this.target = target;
        this.handler = handler;
        this.result = response;
        this.dao = dao;
        this.metrics = metrics;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
            {
                UploadCallback callback = (UploadCallback) target;
                Handler handler = this.handler;
                List metrics = this.metrics;
                DataUsageMetricDao dao = (DataUsageMetricDao) this.dao;
                callback.getClass();
                // A null token clears every pending message on the timeout handler, so the timeout
                // cannot run once this result is handled.
                handler.removeCallbacksAndMessages(null);
                for (DataUsageMetric metric : (List<DataUsageMetric>) metrics) {
                    // Clearing the sending flag and writing rows back keeps them for a later
                    // retry.
                    metric.isSending(false);
                }
                dao.insertAll(metrics);
                // Counted down only after the DAO writes, so the waiting thread sees the rows
                // already updated.
                callback.owner.latch.countDown();
            }
            break;
            case 1:
            {
                UploadCallback callback = (UploadCallback) target;
                Handler handler = this.handler;
                Response response = (Response) this.result;
                DataUsageMetricDao dao = (DataUsageMetricDao) this.dao;
                List metrics = this.metrics;
                callback.getClass();
                handler.removeCallbacksAndMessages(null);
                // When response.isSuccessful() is true the stored rows are removed; otherwise they are
                // flagged not-sending and kept, as on failure.
                if (response.isSuccessful()) {
                    dao.deleteAll();
                } else {
                    response.toString();
                    for (DataUsageMetric metric : (List<DataUsageMetric>) metrics) {
                        metric.isSending(false);
                    }
                    dao.insertAll(metrics);
                }
                callback.owner.latch.countDown();
            }
            break;
            case 2:
            {
                TransferCallback callback = (TransferCallback) target;
                Handler handler = this.handler;
                List metrics = this.metrics;
                FileTransferMetricDao dao = (FileTransferMetricDao) this.dao;
                callback.getClass();
                handler.removeCallbacksAndMessages(null);
                for (FileTransferMetric metric : (List<FileTransferMetric>) metrics) {
                    metric.isSending(false);
                }
                dao.insertAll(metrics);
                // Releases the transfer worker blocked on uploadLatch, after its rows are stored.
                callback.owner.uploadLatch.countDown();
            }
            break;
            default:
            {
                TransferCallback callback = (TransferCallback) target;
                Handler handler = this.handler;
                Response response = (Response) this.result;
                FileTransferMetricDao dao = (FileTransferMetricDao) this.dao;
                List metrics = this.metrics;
                callback.getClass();
                handler.removeCallbacksAndMessages(null);
                if (response.isSuccessful()) {
                    dao.deleteAll();
                } else {
                    response.toString();
                    for (FileTransferMetric metric : (List<FileTransferMetric>) metrics) {
                        metric.isSending(false);
                    }
                    dao.insertAll(metrics);
                }
                callback.owner.uploadLatch.countDown();
            }
        }
        return null;
    }
}
