package com.obrazo.sdk.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * One scheduled round of measurements: coverage, then the coverage upload, then data usage
 * measured and uploaded.
 */
public class CollectConnectionMetricsWorker extends Worker {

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
        return Result.success();
    }
}
