/*
 * Samples cell information repeatedly for a time window taken from settings and stores each sample
 * as a coverage metric. Each pass sleeps for the sampling interval and asks CellInfoManager for a
 * cell-info refresh at most every five seconds. It then reads the location and the current cell
 * list and builds one CellInfoMetric per cell, stamped with location, time, sequence id and device
 * state. The list is serialized to JSON on a CoverageMetric and inserted into the Room database.
 * Missing settings, location, permission, cells or database ends the whole run early.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.CellInfo;

import androidx.core.content.ContextCompat;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.CellInfoManager;
import com.obrazo.sdk.utils.DeviceUtils;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.utils.SettingsManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CoverageMetricsWorker extends BaseWorker {

    public String measurementSequenceId;
    /**
     * Cleared at the start and at the normal end of a collection run; nothing in this method adds
     * to it.
     */
    public final HashSet activeSet = new HashSet();

    public final void collectCoverageMetrics(Context context) {
        activeSet.clear();

        try {
            Settings settings = SettingsManager.getInstance().getSettings();
            if (settings == null) {
                return;
            }

            // The foreground or background pair is used only when both of that mode's values are
            // set; otherwise the defaults apply: a 100 ms sleep per pass and a 60 s window.
            int delay;
            int duration;
            if (!background && settings.foregroundCoverageSamplingInterval != null && settings.foregroundCoverageTimeout != null) {
                delay = settings.foregroundCoverageSamplingInterval;
                duration = settings.foregroundCoverageTimeout;
            } else if (background && settings.backgroundCoverageSamplingInterval != null && settings.backgroundCoverageTimeout != null) {
                delay = settings.backgroundCoverageSamplingInterval;
                duration = settings.backgroundCoverageTimeout;
            } else {
                delay = 100;
                duration = 60;
            }

            long timeoutStart = System.currentTimeMillis();
            long lastLocationRequestTime = 0L;
            boolean completed = false;

            while (!completed) {
                long now = System.currentTimeMillis();
                // The duration is in seconds. With the default 60, completion is flagged once more
                // than 60000 ms have passed, but the current pass still runs to the end before the
                // loop exits.
                if (now - timeoutStart > duration * 1000) {
                    completed = true;
                }

                Thread.sleep(delay);

                // lastLocationRequestTime starts at 0, so the first pass always requests a
                // refresh; later requests are at least 5000 ms apart, measured from the time taken
                // before the sleep.
                if (now - lastLocationRequestTime > 5000) {
                    CellInfoManager.getInstance().requestCellInfo(context, new CellInfoCallback(this, context));
                    lastLocationRequestTime = System.currentTimeMillis();
                }

                Location location = LocationHolder.getInstance().fetchLocation(context);
                // A null location ends the whole run, not just this pass.
                if (location == null) {
                    return;
                }

                // Check for location permission
                int permissionValue = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
                if (permissionValue != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                List cellInfoList = CellInfoManager.getInstance().getCellInfos(context);
                // When no cells are returned, one fallback location fetch is tried before the cell
                // list is read again.
                if (cellInfoList == null || cellInfoList.size() == 0) {
                    location = LocationHolder.getInstance().fetchLocationFallback(context);
                    if (location == null) {
                        return;
                    }
                    cellInfoList = CellInfoManager.getInstance().getCellInfos(context);
                }

                if (cellInfoList == null || cellInfoList.size() == 0) {
                    return;
                }

                CoverageMetric coverageMetric = new CoverageMetric();
                // The shared fields go onto the CoverageMetric first, and each per-cell metric
                // copies them through fill(coverageMetric) before its own cell data is added.
                BaseWorker.fill(context, coverageMetric);

                List cellInfoMetrics = new ArrayList();
                for (Object obj : cellInfoList) {
                    CellInfo cellInfo = (CellInfo) obj;
                    CellInfoMetric cellInfoMetric = new CellInfoMetric();
                    cellInfoMetric.fill(coverageMetric);
                    cellInfoMetric.fill(cellInfo);
                    // This reads the holder's location field, not the local variable fetched
                    // above.
                    Location loc = LocationHolder.getInstance().location;
                    if (loc != null) {
                        cellInfoMetric.latitude(loc.getLatitude());
                        cellInfoMetric.longitude(loc.getLongitude());
                        cellInfoMetric.gpsAccuracy(loc.getAccuracy());
                        cellInfoMetric.altitude(loc.getAltitude());
                        cellInfoMetric.locationSpeed(Float.valueOf(loc.getSpeed()));
                        if (Build.VERSION.SDK_INT >= 26) {
                            cellInfoMetric.locationSpeedAccuracy(Float.valueOf(loc.getSpeedAccuracyMetersPerSecond()));
                        }
                        // The age is in whole seconds: a fix taken 2500 ms ago gives 2.
                        long locAge = (System.currentTimeMillis() - loc.getTime()) / 1000;
                        cellInfoMetric.locationAge((int) locAge);
                    }
                    // Epoch seconds as a string, taken separately for each cell.
                    long dateTimeOfMeasurement = System.currentTimeMillis() / 1000;
                    cellInfoMetric.dateTimeOfMeasurement(String.valueOf(dateTimeOfMeasurement));
                    cellInfoMetric.measurementSequenceId = measurementSequenceId;

                    PowerManager powMan = (PowerManager) context.getSystemService("power");
                    cellInfoMetric.stateDuringMeasurement = DeviceUtils.getMeasurementState(background, powerState, powMan, networkState, signalState, cellState, deviceState);

                    cellInfoMetrics.add(cellInfoMetric);
                }

                if (cellInfoMetrics.isEmpty()) {
                    return;
                }

                // The per-cell list is stored as one JSON string, so each pass inserts one
                // coverage row.
                String gsonString = new Gson().toJson(cellInfoMetrics);
                coverageMetric.cellInfoMetricsJSON = gsonString;

                SDKRoomDatabase db = DatabaseHolder.database;
                if (db == null) {
                    return;
                }
                db.coverageMetricDao().insert(coverageMetric);
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
        }

        activeSet.clear();
    }

}
