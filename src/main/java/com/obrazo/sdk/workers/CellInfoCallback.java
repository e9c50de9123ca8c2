/*
 * Turns each batch of cell readings into one stored coverage record, keeping only cells the worker
 * has not recorded before. Each new cell becomes a CellInfoMetric built from the shared
 * CoverageMetric fields, the cell itself, the last known location and the worker's state flags.
 * The batch is then serialized to JSON on that CoverageMetric and inserted through the Room DAO.
 * The worker's activeSet is shared state: cells added here are skipped on later calls.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.CellInfo;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.utils.CellInfoManager;
import com.obrazo.sdk.utils.DeviceUtils;
import com.obrazo.sdk.utils.LocationHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CellInfoCallback implements CellInfoManager.CellInfoCallback {
    public final CoverageMetricsWorker worker;
    public final Context context;

    @Override
    public final void onCellInfo(List info) {
        // A null or empty list stores nothing.
        if (info != null && info.size() != 0) {
            CoverageMetric metric = new CoverageMetric();
            BaseWorker.fill(this.context, metric);

            ArrayList<Object> existingCells = new ArrayList();
            Iterator iterator = info.iterator();

            while (iterator.hasNext()) {
                android.telephony.CellInfo cell = (CellInfo) iterator.next();
                // Cells already in activeSet are skipped, so repeated callbacks do not add
                // duplicate rows; membership uses the set's equality test on CellInfo.
                if (!worker.activeSet.contains(cell)) {
                    CellInfoMetric cellInfoMetric = new CellInfoMetric();
                    // The shared device fields come from metric, which is filled once per batch
                    // above; the cell-specific values come from the CellInfo.
                    cellInfoMetric.fill(metric);
                    cellInfoMetric.fill(cell);
                    Location location = LocationHolder.getInstance().location;
                    if (location != null) {
                        cellInfoMetric.latitude(location.getLatitude());
                        cellInfoMetric.longitude(location.getLongitude());
                        cellInfoMetric.gpsAccuracy(location.getAccuracy());
                        cellInfoMetric.altitude(location.getAltitude());
                        cellInfoMetric.locationSpeed(location.getSpeed());
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            cellInfoMetric.locationSpeedAccuracy(location.getSpeedAccuracyMetersPerSecond());
                        }

                        // Age of the location fix in whole seconds: a fix taken 90,500 ms ago
                        // gives 90.
                        cellInfoMetric.locationAge((int) ((System.currentTimeMillis() - location.getTime()) / 1000));
                    }

                    // Measurement time as Unix epoch seconds, stored as a string.
                    cellInfoMetric.dateTimeOfMeasurement(String.valueOf(System.currentTimeMillis() / 1000));
                    cellInfoMetric.measurementSequenceId = worker.measurementSequenceId;
                    PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
                    String stateDuringMeasurement = DeviceUtils.getMeasurementState(worker.background, worker.powerState, pm, worker.networkState, worker.signalState, worker.cellState, worker.deviceState);
                    cellInfoMetric.stateDuringMeasurement = stateDuringMeasurement;
                    existingCells.add(cellInfoMetric);
                    worker.activeSet.add(cell);
                }
            }

            // When every cell was already known, no row is written. Insert errors, including
            // running out of memory, are dropped, so the callback never throws from here.
            if (!existingCells.isEmpty()) {
                metric.cellInfoMetricsJSON = (new Gson()).toJson(existingCells);

                try {
                    DatabaseHolder.database.coverageMetricDao().insert(metric);
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }

        }
    }

    public CellInfoCallback(CoverageMetricsWorker coverageMetricsWorker, Context context) {
        this.worker = coverageMetricsWorker;
        this.context = context;
    }
}
