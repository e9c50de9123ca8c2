/*
 * Finishes one metric upload on whatever thread calls it: it clears the handler's pending
 * messages, decides whether the upload succeeded, updates the owning worker's table and then
 * releases that worker's latch. kind picks the worker type, and target must be the matching
 * callback type, since it is cast without a check.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;

import com.obrazo.sdk.networking.beans.request.BaseMetric;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles an upload's result. Kinds 0 and 1 (response, failure) are the video metrics of a
 * CancellableWorker; kinds 2 and 3 the voice calls of a VoiceCallWorker; 4/5 coverage
 * (CoverageUploadWorker); 7/6 connections (ConnectionUploadWorker); 8/9 page loads
 * (PendingMetricWorker); 10/11 video (VideoMetricWorker); 13/12 streams (StreamMetricWorker).
 * A successful response deletes the sent rows, anything else stores them again as not sending;
 * then the worker is released.
 */
final class SendResultTask implements Callable {
    public final Callback target;
    public final Handler handler;
    public final Object result;
    public final List metrics;
    public final int kind;

    public SendResultTask(Callback target, Handler handler, Object result, List metrics, int kind) {
        this.target = target;
        this.handler = handler;
        this.result = result;
        this.metrics = metrics;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Passing null removes every pending callback and message of this handler, not just one.
        handler.removeCallbacksAndMessages(null);
        // Only a Retrofit response with a 2xx code counts; a failure Throwable or, for example, a
        // 500 response leaves sent false.
        boolean sent = result instanceof Response && ((Response) result).isSuccessful();
        if (!sent) {
            // Each metric is marked not sending before it is stored again below.
            for (BaseMetric metric : (List<BaseMetric>) metrics) {
                metric.isSending(false);
            }
        }
        if (kind == 0 || kind == 1) {
            CancellableWorker worker = ((ResponseCallback) target).owner;
            if (sent) {
                worker.repository.deleteAll();
            } else {
                worker.repository.insertAll(metrics);
            }
            // The latch is counted down after the table is updated, so the waiting worker resumes
            // only once its rows are deleted or stored back.
            worker.responseLatch.countDown();
        } else if (kind == 2 || kind == 3) {
            VoiceCallWorker worker = ((VoiceSendCallback) target).owner;
            if (sent) {
                worker.dao.deleteAll();
            } else {
                worker.dao.insertAll(metrics);
            }
            worker.doneLatch.countDown();
        } else if (kind == 4 || kind == 5) {
            CoverageUploadWorker worker = ((CoverageUploadCallback) target).worker;
            if (sent) {
                worker.metricDao.deleteAll();
            } else {
                worker.metricDao.insertAll(metrics);
            }
            worker.latch.countDown();
        } else if (kind == 6 || kind == 7) {
            ConnectionUploadWorker worker = ((ConnectionUploadCallback) target).worker;
            if (sent) {
                worker.connectionDao.deleteAll();
            } else {
                worker.connectionDao.insertAll(metrics);
            }
            worker.latch.countDown();
        } else if (kind == 8 || kind == 9) {
            PendingMetricWorker worker = ((PendingCallback) target).owner;
            if (sent) {
                worker.dao.deleteAll();
            } else {
                worker.dao.insertAll(metrics);
            }
            worker.latch.countDown();
        } else if (kind == 10 || kind == 11) {
            VideoMetricWorker worker = ((VideoMetricCallback) target).owner;
            if (sent) {
                worker.dao.deleteAll();
            } else {
                worker.dao.insertAll(metrics);
            }
            worker.latch.countDown();
        } else {
            // Every kind outside 0 to 11 ends here, so target must then be a StreamMetricCallback
            // or the cast throws ClassCastException.
            StreamMetricWorker worker = ((StreamMetricCallback) target).owner;
            if (sent) {
                worker.dao.deleteAll();
            } else {
                worker.dao.insertAll(metrics);
            }
            worker.latch.countDown();
        }
        return null;
    }
}
