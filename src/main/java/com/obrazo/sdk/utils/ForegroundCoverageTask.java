/*
 * Makes the calling thread a temporary Looper thread for one foreground coverage run. It refreshes
 * location and cell info, then checks whether the Wi-Fi or non-Wi-Fi foreground period has
 * elapsed. If it has, it collects coverage metrics and uploads them. The Looper then keeps running
 * for 30 more seconds before call() returns null.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.workers.BaseWorker;
import com.obrazo.sdk.workers.CoverageMetricsWorker;
import com.obrazo.sdk.workers.CoverageUploader;

import java.util.UUID;
import java.util.concurrent.Callable;

public final class ForegroundCoverageTask implements Callable {
    public final ForegroundObserver observer;
    public final boolean wifi;
    public final Settings settings;

    @Override
    public final Object call() {
        Context context = observer.context;

        // The running thread must not already have a Looper, and prepare sits outside the try, so
        // its exception would escape call().
        Looper.prepare();
        try {
            LocationHolder.getInstance().fetchLocation(context);
            CellInfoManager.getInstance().getCellInfos(context);

            // The wifi flag picks which periodicity and last-run timestamp pair gates the run;
            // both branches also require coverageMeasurement.
            boolean shouldStart = wifi ? settings.coverageMeasurement() && DeviceUtils.isPeriodElapsed(settings.wifiCoverageForegroundPeriodicity(), StateManager.getInstance().getLastWifiCoverageForegroundTime())
                    : settings.coverageMeasurement() && DeviceUtils.isPeriodElapsed(settings.coverageForegroundPeriodicity(), StateManager.getInstance().getLastCoverageForegroundTime());
            if (shouldStart) {
                CoverageMetricsWorker worker = new CoverageMetricsWorker();
                // Static flag shared by all workers; it is set here and not cleared in this
                // method.
                BaseWorker.isForeground = true;
                worker.powerState = false;
                worker.networkState = true;
                // A random UUID is joined with the device's unique id before hashing, so each run
                // gets its own sequence id.
                worker.measurementSequenceId = DeviceUtils.hash(UUID.randomUUID() + SharedCache.getInstance().getUniqueId(context));
                worker.collectCoverageMetrics(context);

                CoverageUploader coverageUploader = new CoverageUploader();
                coverageUploader.uploadCoverage(context);
            }

        } catch (OutOfMemoryError | Exception ignored) {
        }
        // This blocks until the Looper quits (30 s on, for callbacks still due), so call() does not
        // return before then. It runs even when the measurement was skipped or failed.
        new Handler(Looper.myLooper()).postDelayed(Looper.myLooper()::quitSafely, 30000L);
        Looper.loop();
        return null;
    }

    public ForegroundCoverageTask(ForegroundObserver observer, boolean wifi, Settings settings) {
        this.observer = observer;
        this.wifi = wifi;
        this.settings = settings;
    }
}
