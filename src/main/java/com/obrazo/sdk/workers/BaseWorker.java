/*
 * Gives the measurement workers a common base: a process-wide foreground flag, per-measurement
 * state flags, and the static path that stamps a metric with device details and writes it to the
 * Room table for its type. saveMetric fills and then stores; saveMetrics does so for a parent
 * metric and each item of its list; sendMetric hands the save to the background executor.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.utils.BackgroundExecutor;
import com.obrazo.sdk.utils.SharedCache;

import java.util.List;
import java.util.TimeZone;

/**
 * What the measurements share: whether the app is in the foreground, the device's state flags
 * during a measurement, and filling a metric's device fields.
 */
public class BaseWorker {

    public static volatile boolean isForeground;

    /**
     * Read once when the worker object is created, so a later change of isForeground does not
     * reach this worker.
     */
    public boolean background = !isForeground;
    public boolean powerState;
    public boolean networkState;
    public boolean signalState;
    public boolean cellState;
    public boolean deviceState;

    /**
     * Fills the metric's device, SIM and time fields.
     */
    public static void fill(Context context, BaseMetric metric) {
        metric.mobileClientId = SharedCache.getInstance().getMobileClientId(context);
        metric.deviceModel = Build.MODEL;
        metric.deviceManufacturer = Build.MANUFACTURER;
        metric.osVersion = Build.VERSION.RELEASE;
        metric.sdkVersion = TrackingManager.SDK_VERSION;
        metric.timeZone = TimeZone.getDefault().getID();
        // Set at fill time, so every save restamps the metric with the current time and overwrites
        // any earlier timestamp.
        metric.timestamp = System.currentTimeMillis();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        // The SIM operator string is the MCC's three digits followed by the MNC; for example 12345
        // gives MCC 123 and MNC 45, while a string shorter than five characters, or no telephony
        // service, gives two empty strings.
        if (simOperator != null && simOperator.length() >= 5) {
            metric.simMCC = simOperator.substring(0, 3);
            metric.simMNC = simOperator.substring(3);
        } else {
            metric.simMCC = "";
            metric.simMNC = "";
        }
        metric.networkOperatorName = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    /**
     * Fills the metric's device fields and stores it in its table (a plain BaseMetric is only
     * filled). The uploads send the stored rows later.
     */
    public static void saveMetric(Context context, BaseMetric metric) {
        fill(context, metric);
        // Filling happens first, so without an open database the metric is still filled but
        // nothing is stored.
        SDKRoomDatabase database = DatabaseHolder.database;
        if (database == null) {
            return;
        }
        // The first matching type wins; a metric of none of these types is filled only.
        if (metric instanceof GameInfoMetric) {
            ((GameInfoMetric) metric).save();
        } else if (metric instanceof PageLoadMetric) {
            database.pageLoadMetricDao().insert((PageLoadMetric) metric);
        } else if (metric instanceof VideoMetric) {
            database.videoMetricDao().insert((VideoMetric) metric);
        } else if (metric instanceof VoiceCallMetric) {
            database.voiceCallMetricDao().insert((VoiceCallMetric) metric);
        } else if (metric instanceof FileTransferMetric) {
            database.fileTransferMetricDao().insert((FileTransferMetric) metric);
        } else if (metric instanceof CellInfoMetric) {
            database.cellInfoMetricDao().insert((CellInfoMetric) metric);
        } else if (metric instanceof TimeToInteractionMetric) {
            database.timeToInteractionMetricDao().insert((TimeToInteractionMetric) metric);
        }
    }

    /**
     * Saves the metric, then each item of the list with the metric's device fields: metrics as
     * they are, cells as cell metrics.
     */
    public static void saveMetrics(Context context, BaseMetric metric, List metrics) {
        saveMetric(context, metric);
        // metrics must not be null, or the loop throws NullPointerException; items that are
        // neither CellInfo nor BaseMetric are skipped.
        for (Object item : metrics) {
            BaseMetric itemMetric;
            if (item instanceof android.telephony.CellInfo) {
                CellInfoMetric cellInfoMetric = new CellInfoMetric();
                cellInfoMetric.fill((android.telephony.CellInfo) item);
                itemMetric = cellInfoMetric;
            } else if (item instanceof BaseMetric) {
                itemMetric = (BaseMetric) item;
            } else {
                continue;
            }
            // After taking the parent's fields, saveMetric refills the device, SIM and time
            // fields, so those reflect the moment each item is saved.
            itemMetric.fill(metric);
            saveMetric(context, itemMetric);
        }
    }

    /**
     * Saves the metric off the calling thread, then runs onDone on the main thread.
     */
    public static void sendMetric(Context context, BaseMetric metric, Runnable onDone) {
        // Returns at once, so the row may not exist yet when the caller continues; anything that
        // needs it belongs in onDone.
        new SaveMetricTask(context, metric, onDone).executeOnExecutor(BackgroundExecutor.instance);
    }
}
