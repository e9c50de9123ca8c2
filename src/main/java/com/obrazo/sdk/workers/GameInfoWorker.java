/*
 * Uploads every stored game-info metric inside a single GameMetric and blocks the calling thread
 * until GameInfoCallback counts down uploadLatch. It reads all rows, fills a BaseMetric from the
 * context, marks the rows as sending and saves them, posts WorkerActionTask kind 9 on the main
 * looper to cancel the call after 15 seconds, builds the request list and enqueues it. The call
 * field is shared with that cancel task; the latch is created once per instance, in the
 * constructor, with a count of one.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.GameInfoMetricDao;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.GameMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class GameInfoWorker extends MeasurementWorker {
    public Call call;

    public volatile CountDownLatch uploadLatch;

    public GameInfoWorker() {
        uploadLatch = new CountDownLatch(1);
    }

    public final void sendGameInfo(Context context) {
        try {
            SDKRoomDatabase db = DatabaseHolder.database;
            if (db == null) {
                return;
            }

            final GameInfoMetricDao gameInfoMetricDao = db.gameInfoMetricDao();

            final List<GameInfoMetric> metrics = gameInfoMetricDao.getAll();
            final BaseMetric baseMetric = new BaseMetric();
            // Filled before the empty check, so this work is done even when there are no rows to
            // send.
            fill(context, baseMetric);

            if (metrics.size() == 0) {
                return;
            }

            for (GameInfoMetric metric : metrics) {
                metric.isSending(true);
            }

            gameInfoMetricDao.update(metrics);

            // Cancels the upload if it has not finished within 15 seconds
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new WorkerActionTask(this, 9), 15000);

            metrics.toString();

            final Settings settings = SettingsManager.getInstance().getSettings();

            List<GameMetric> gameMetricList = new ArrayList<>();
            GameMetric gameMetric = new GameMetric();
            gameMetric.copyFrom(baseMetric);
            gameMetric.games = metrics;
            // A null settings object throws here and the outer catch returns before any request is
            // made.
            gameMetric.anonymize = settings.anonymize;
            gameMetricList.add(gameMetric);
            gameMetricList.get(0).games().size();
            // metrics is known to be non-empty here, so get(0) cannot go out of range.
            String gDate = gameMetricList.get(0).games().get(0).dateTimeOfMeasurement;
            gameMetricList.toString();

            // Only the one-element list is sent; every row travels inside its games field.
            call = ApiClientFactory.getApi().sendGameMetrics(gameMetricList, ServerUrls.getUrl(settings));
            call.enqueue(new GameInfoCallback(this, handler, metrics, gameInfoMetricDao));
            try {
                // GameInfoCallback counts down on both of its paths; an interrupt ends the wait
                // silently.
                uploadLatch.await();
            } catch (InterruptedException e) {
            }
        } catch (OutOfMemoryError | Exception t) {
        }
    }
}
