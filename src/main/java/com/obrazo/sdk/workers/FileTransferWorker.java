/*
 * Uploads every stored file-transfer metric in one request and blocks the calling thread until
 * uploadLatch is counted down. It reads all rows, marks them as sending and saves that flag,
 * starts a dedicated HandlerThread whose handler runs TransferTimeoutTask after 15 seconds, then
 * enqueues the Retrofit call with a TransferCallback that receives the thread, handler, DAO and
 * rows. The call field is shared with TransferTimeoutTask, and uploadLatch is created once, in the
 * constructor, with a count of one.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.FileTransferMetricDao;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class FileTransferWorker extends MeasurementWorker {

    /**
     * Assigned before enqueue so the timeout task can cancel it; null until the first upload
     * starts.
     */
    public Call call;

    public volatile CountDownLatch uploadLatch;

    public FileTransferWorker() {
        uploadLatch = new CountDownLatch(1);
    }

    public final void sendFileTransfers(Context context) {
        try {
            SDKRoomDatabase db = DatabaseHolder.database;
            // No database means nothing to send: return at once without waiting on the latch.
            if (db == null) return;


            final FileTransferMetricDao fileTransferMetricDao = db.fileTransferMetricDao();

            final List<FileTransferMetric> metrics = fileTransferMetricDao.getAll();
            // An empty table also returns before any thread, timer or request is created.
            if (metrics.size() == 0) return;

            for (FileTransferMetric metric : metrics) {
                metric.isSending(true);
            }

            fileTransferMetricDao.update(metrics);

            // The timer needs its own looper because the calling thread is about to block in
            // await; TransferCallback quits this thread when the call ends.
            final HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();

            // Cancels the upload if it has not finished within 15 seconds
            final Handler handler = new Handler(thread.getLooper());
            handler.postDelayed(new TransferTimeoutTask(this), 15000);
            metrics.toString();

            Settings settings = SettingsManager.getInstance().getSettings();
            call = ApiClientFactory.getApi().sendFileTransferMetrics(metrics, ServerUrls.getUrl(settings));
            call.enqueue(new TransferCallback(this, thread, handler, fileTransferMetricDao, metrics));
            try {
                // An interrupt ends the wait silently and the method returns while the request may
                // still be running.
                uploadLatch.await();
            } catch (InterruptedException e) { }
        } catch (OutOfMemoryError | Exception t) {
        }
    }
}
