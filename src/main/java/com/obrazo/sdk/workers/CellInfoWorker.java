package com.obrazo.sdk.workers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.CellInfoManager;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CellInfoWorker extends BaseWorker {

    public String measurementSequenceId;

    /**
     * Saves one BaseMetric, then one CellInfoMetric per cell, filled from it. A null or empty list
     * stores nothing.
     */
    public final void saveCellInfos(Context context, List<android.telephony.CellInfo> cellInfos) {
        try {
            if (cellInfos != null && cellInfos.size() != 0) {
                BaseMetric baseMetric = new BaseMetric();
                saveMetric(context, baseMetric);
                List metrics = new ArrayList();

                for (android.telephony.CellInfo cellInfo : cellInfos) {
                    CellInfoMetric cellInfoMetric = new CellInfoMetric();
                    cellInfoMetric.fill(baseMetric);
                    cellInfoMetric.fill(cellInfo);
                    cellInfoMetric.measurementSequenceId = measurementSequenceId;

                    if (cellState || signalState || networkState) {
                        // When several flags are set, 41 wins over 42 and 42 over 43. For example,
                        // networkState and cellState both true gives 41.
                        cellInfoMetric.stateDuringMeasurement = String.valueOf(networkState ? 41 : signalState ? 42 : 43);
                    }

                    metrics.add(cellInfoMetric);
                }

                SDKRoomDatabase sDKRoomDatabase = DatabaseHolder.database;
                // At this point the base metric has already gone to saveMetric, but the cell
                // metrics are dropped.
                if (sDKRoomDatabase == null) {
                    return;
                }
                sDKRoomDatabase.cellInfoMetricDao().insertAll(metrics);
            }
        } catch (OutOfMemoryError | Exception ignored) { }
    }

    public final void execute(Context appContext) {
        try {
            // Without a location fix no cell info is collected.
            if (LocationHolder.getInstance().fetchLocation(appContext) == null) {
                return;
            }

            int coarseLocationPerm = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (coarseLocationPerm != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Settings settings = SettingsManager.getInstance().getSettings();
            // Above API 29, cell info arrives through a callback when enabled in settings
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && settings != null && settings.cellInfoUpdateEnabled()) {
                CellInfoManager.getInstance().requestCellInfo(appContext, new CellInfoSubscriber(this, appContext));
            } else {
                // On API 29 and below, or with updates disabled, cell info is read once
                // synchronously.
                List<android.telephony.CellInfo> allCellInfo = CellInfoManager.getInstance().getCellInfos(appContext);

                // For an empty result, a location is requested and the read retried once. If
                // requestLocation returns null, nothing is saved.
                if (allCellInfo == null || allCellInfo.size() == 0) {
                    if (LocationHolder.getInstance().fetchLocation(appContext) == null) {
                        return;
                    }
                    allCellInfo = CellInfoManager.getInstance().getCellInfos(appContext);
                }

                saveCellInfos(appContext, allCellInfo);
            }
        } catch (OutOfMemoryError | Exception ignored) { }
    }
}
