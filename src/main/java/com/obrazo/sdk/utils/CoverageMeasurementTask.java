/*
 * Runs one cell-info measurement when called, handing the three flags captured at construction to
 * a new CellInfoWorker, but only when settings exist and enable coverage measurement; call()
 * returns null in every case.
 */
package com.obrazo.sdk.utils;

import android.content.Context;

import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.workers.CellInfoWorker;

import java.util.concurrent.Callable;

public final class CoverageMeasurementTask implements Callable {
    public final Settings settings;
    public final boolean wifi;
    public final boolean roaming;
    public final boolean foreground;
    public final Context context;

    @Override
    public final Object call() {
        int i = PhoneStateReceiver.currentState;
        // A null settings object is treated the same as disabled measurement, so the task ends
        // without creating a worker.
        if (settings != null && settings.coverageMeasurement()) {
            CellInfoWorker cellInfoWorker = new CellInfoWorker();
            // All three inputs are booleans, so the mapping wifi→networkState,
            // roaming→signalState, foreground→cellState rests only on this order.
            cellInfoWorker.networkState = wifi;
            cellInfoWorker.signalState = roaming;
            cellInfoWorker.cellState = foreground;
            cellInfoWorker.execute(context);
        }
        return null;
    }

    public CoverageMeasurementTask(Settings settings, boolean wifi, boolean roaming, boolean foreground, Context context) {
        this.settings = settings;
        this.wifi = wifi;
        this.roaming = roaming;
        this.foreground = foreground;
        this.context = context;
    }
}
