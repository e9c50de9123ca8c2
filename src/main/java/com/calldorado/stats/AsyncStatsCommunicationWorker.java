/*
 * Returns a future at once and runs handleWork on a new named thread, which completes the future
 * with its Result.
 */
package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The same stat work as StatsCommunicationWorker, run on a thread of its own so that WorkManager's
 * executor is not held while a batch is posted (StatsConfig.asyncStatsEnabled picks it).
 */
public class AsyncStatsCommunicationWorker extends ListenableWorker {

    public AsyncStatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            // The input data and the application context are read on the new thread, after
            // startWork has returned.
            new Thread(() -> completer.set(
                    StatsCommunicationWorker.handleWork(getApplicationContext(), getInputData())),
                    "cdo_async_stats").start();
            // This string only labels the future for debugging; the work's outcome comes from
            // completer.set.
            return "AsyncStatsCommunicationWorker";
        });
    }
}
