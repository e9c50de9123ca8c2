package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.VoiceCallMetricDao;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

/**
 * Uploads every stored voice call metric and blocks the calling thread until doneLatch is
 * released.
 */
public class VoiceCallWorker extends BaseWorker {

    public Call call;
    public volatile CountDownLatch doneLatch;
    public VoiceCallMetricDao dao;

    public VoiceCallWorker() {
        this.doneLatch = new CountDownLatch(1);
    }

    public final void execute(Context context) {
        SDKRoomDatabase sDKRoomDatabase = DatabaseHolder.database;
        // No database yet means nothing can be read or sent.
        if (sDKRoomDatabase == null) {
            return;
        }
        try {
            dao = sDKRoomDatabase.voiceCallMetricDao();
            List<VoiceCallMetric> all = dao.getAll();

            // An empty table returns before any thread or request is created.
            if (all.size() == 0) {
                return;
            }

            for (VoiceCallMetric dm : all) {
                // Rows are flagged as sending before upload; the result handlers clear the flag
                // again when the upload does not succeed.
                dm.isSending(true);
            }
            dao.insertAll(all);

            HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();

            // Timeout task on a separate thread while waiting for the response
            Handler handler = new Handler(thread.getLooper());
            // After 15000 ms (15 s) WorkerActionTask type 1 runs, unless the callback's
            // thread.quit() discards it first.
            handler.postDelayed(new WorkerActionTask(this, 1), 15000L);

            all.toString();

            Settings settings = SettingsManager.getInstance().getSettings();
            String str = ServerUrls.getMetricsUrl(settings);

            call = ApiClientFactory.getApi().sendVoiceCallMetrics(all, str);
            call.enqueue(new VoiceSendCallback(this, thread, handler, all));
            try {
                // Blocks until something counts the latch down. An interrupt ends the wait early
                // and is swallowed.
                doneLatch.await();
            } catch (InterruptedException e) { }

        } catch (Exception exc) { }
    }
}
