/*
 * Runs one scheduled measurement round as a WorkManager Worker on its background thread, one step
 * after another. Only the connection step runs on the shared executor: the worker passes itself to
 * the task and blocks on its latch for at most ten seconds. Steps that need settings are skipped
 * when none have been fetched, and the round reports success whatever happens, so WorkManager
 * never retries it.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundExecutor;
import com.obrazo.sdk.utils.DeviceUtils;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One scheduled round of measurements: coverage, then the coverage upload, then data usage
 * measured and uploaded, then the passive connection time (ConnectionMetricsTask), then the stored
 * game-info and file-transfer metrics uploaded, then a page load when its period (minutes) has passed.
 */
public class CollectConnectionMetricsWorker extends Worker {

    /**
     * The ConnectionMetricsTasks still to run; the last one releases latch.
     */
    public volatile int pendingTasks;
    public volatile CountDownLatch latch = new CountDownLatch(1);

    public CollectConnectionMetricsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        new CoverageMetricsWorker().collectCoverageMetrics(context);
        new CoverageUploader().uploadCoverage(context);
        new DataUsageWorker().measureDataUsage(context);
        // settings may be null when init has not fetched them yet.
        Settings settings = SettingsManager.getInstance().getSettings();
        if (settings != null && DatabaseHolder.database != null) {
            // Counter and latch are reset before the task is submitted, so the task can only count
            // down this round's latch.
            pendingTasks = 1;
            latch = new CountDownLatch(1);
            BackgroundExecutor.instance.submit(new ConnectionMetricsTask(this, LocationHolder.getInstance(), settings,
                    DatabaseHolder.database.connectionTimePassiveDao()));
            try {
                // A task that fails never releases the latch: the round ends anyway.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        new GameInfoWorker().sendGameInfo(context);
        new FileTransferWorker().sendFileTransfers(context);
        if (settings != null && settings.connectionTestPageLoadUrl() != null && settings.pageLoadPeriodicityMeasurement() > 0) {
            SharedPreferences preferences = context.getSharedPreferences("obrazo_sdk", Context.MODE_PRIVATE);
            // A time never stored reads as 0. The new time is saved before the load starts, so a
            // load that fails or hangs is not repeated before the next period.
            if (DeviceUtils.isPeriodElapsed(settings.pageLoadPeriodicityMeasurement(), preferences.getLong("last_page_load", 0L))) {
                preferences.edit().putLong("last_page_load", System.currentTimeMillis()).apply();
                new PageLoadWorker().loadPage(context, settings.connectionTestPageLoadUrl());
            }
        }
        return Result.success();
    }
}
