/*
 * Starts and stops the periodic measurement round under one unique WorkManager name.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.obrazo.sdk.utils.ContextHelper;

import java.util.concurrent.TimeUnit;

/**
 * Runs the measurements every 15 minutes through WorkManager.
 */
public final class MeasurementScheduler {

    public static final String WORK_NAME = "obrazo_measurements";

    public static volatile ContextHelper deviceHelper;

    private MeasurementScheduler() {
    }

    public static void schedule(Context context) {
        // KEEP leaves an already queued schedule untouched, so repeated calls do not reset its
        // period; 15 minutes is the shortest period WorkManager allows.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(CollectConnectionMetricsWorker.class, 15, TimeUnit.MINUTES).build());
    }

    public static void cancel(Context context) {
        // Cancels by the same name, so only the work queued by schedule is affected.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }
}
