/*
 * Measures device data usage since the previous run from TrafficStats counters, splitting mobile
 * traffic from all other traffic, and uploads the stored usage rows. The counter values and time
 * of each run are kept in SharedCache, and the next run subtracts them to get usage for the
 * period. The first run and a run after a reboot are handled as special cases. Each new row is
 * inserted into Room. All stored rows are then marked as sending and posted in one Retrofit call
 * while this thread waits on the worker's latch, with a CallCancelTask scheduled 15 seconds later
 * on its own HandlerThread.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.obrazo.sdk.database.CachedDeviceInfo;
import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.DataUsageMetricDao;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.ContextHelper;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.SharedCache;
import com.obrazo.sdk.utils.StateManager;

import java.util.List;

public class DataUsageWorker extends BaseWorker {
  public final void measureDataUsage(final Context context) {
    // Created on the first call and kept in a static field shared across runs.
    if (MeasurementScheduler.deviceHelper == null) {
      MeasurementScheduler.deviceHelper = new ContextHelper(context);
    }

    try {
      Settings settings = SettingsManager.getInstance().getSettings();
      if (settings == null) {
        return;
      }

      // Runs only when the settings allow measurement in the current mode: dataUsage in the
      // foreground, dataUsageBackgroundMeasurement in the background.
      if (isForeground && settings.dataUsage() || !isForeground && settings.dataUsageBackgroundMeasurement()) {
        try {
          long totalTxBytes = TrafficStats.getTotalTxBytes();
          long totalRxBytes = TrafficStats.getTotalRxBytes();
          long mobileTxBytes = TrafficStats.getMobileTxBytes();
          long mobileRxBytes = TrafficStats.getMobileRxBytes();

          // TrafficStats reports -1 when a counter is unsupported; the method then returns without
          // reaching the timestamp update at the end.
          if (totalTxBytes == -1 || totalRxBytes == -1 || mobileRxBytes == -1 || mobileTxBytes == -1) {
            return;
          }

          if (isForeground || settings.backgroundLocationEnabled()) {
            LocationFetcher fetcher = new LocationFetcher();
            fetcher.awaitLocation(context);
          }

          // Non-mobile traffic is total minus mobile: 5,000,000 bytes sent in total with 2,000,000
          // sent on mobile gives 3,000,000.
          long wifiTxUsage = totalTxBytes - mobileTxBytes;
          long wifiRxUsage = totalRxBytes - mobileRxBytes;

          // The previous run's counters and time must be read before updateDataUsage below
          // replaces them with this run's values; a missing cache gives 0 for each.
          CachedDeviceInfo cachedDeviceInfo = SharedCache.getInstance().deviceInfo;
          long lastTimestamp = cachedDeviceInfo == null ? 0L : cachedDeviceInfo.lastTimestamp;

          cachedDeviceInfo = SharedCache.getInstance().deviceInfo;
          long baseReceived = cachedDeviceInfo == null ? 0L : cachedDeviceInfo.cellularRxBase;

          cachedDeviceInfo = SharedCache.getInstance().deviceInfo;
          long baseSent = cachedDeviceInfo == null ? 0L : cachedDeviceInfo.cellularTxBase;

          cachedDeviceInfo = SharedCache.getInstance().deviceInfo;
          long baseWifiReceived = cachedDeviceInfo == null ? 0L : cachedDeviceInfo.wifiRxBase;

          cachedDeviceInfo = SharedCache.getInstance().deviceInfo;
          long baseWifiSent = cachedDeviceInfo == null ? 0L : cachedDeviceInfo.wifiTxBase;

          // Milliseconds since the previous run, used as the period unless the reboot branch
          // replaces it.
          long lastTime = System.currentTimeMillis() - lastTimestamp;
          SharedCache.getInstance().updateDataUsage(wifiTxUsage, wifiRxUsage, mobileTxBytes, mobileRxBytes, System.currentTimeMillis());

          // Stored counters from before the last boot are not comparable with the current ones
          if (lastTimestamp < System.currentTimeMillis() - SystemClock.elapsedRealtime()) {
            // Example: the device booted 2 hours ago and the last run was 3 hours ago, so the
            // period becomes 7,200,000 ms, or 120 minutes.
            baseReceived = 0L;
            baseSent = 0L;
            baseWifiReceived = 0L;
            baseWifiSent = 0L;
            // With the bases at 0, the counters since boot are the usage, and the time since boot
            // becomes the period.
            lastTime = SystemClock.elapsedRealtime();
          }

          long receivedUsage = mobileRxBytes - baseReceived;
          long sentUsage = mobileTxBytes - baseSent;
          wifiRxUsage = wifiRxUsage - baseWifiReceived;
          wifiTxUsage = wifiTxUsage - baseWifiSent;

          // A lastTimestamp of 0 means no previous run was cached, so the first call only stores
          // the bases. A negative difference also skips the row.
          if (receivedUsage >= 0 && sentUsage >= 0 && wifiRxUsage >= 0 && wifiTxUsage >= 0 && lastTimestamp > 0) {
            DataUsageMetric usageMetric = new DataUsageMetric();
            // Byte counts become whole kilobytes and the period whole minutes: 1,500 bytes gives 1
            // and 150,000 ms gives 2.
            usageMetric.cellularReceivedUsage(receivedUsage / 1024);
            usageMetric.cellularSentUsage(sentUsage / 1024);
            usageMetric.wiFiReceivedUsage(wifiRxUsage / 1024);
            usageMetric.wiFiSentUsage(wifiTxUsage / 1024);
            usageMetric.timePeriod(lastTime / 60000);

            long timePeriod = lastTime / 60000;

            fill(context, usageMetric);

            RetrofitWorker worker = new RetrofitWorker();
            SDKRoomDatabase database = DatabaseHolder.database;
            if (database != null) {
              DataUsageMetricDao dao = database.dataUsageMetricDao();
              dao.insert(usageMetric);
              // Every row returned by getAll is flagged as sending and saved before the upload,
              // and the same list is posted in one call.
              List metrics = dao.getAll();
              if (metrics.size() != 0) {
                for (DataUsageMetric metric : (List<DataUsageMetric>) metrics) {
                  metric.isSending(true);
                }
                dao.update(metrics);

                HandlerThread thread = new HandlerThread("CustomTimeoutThread");
                thread.start();
                Handler handler = new Handler(thread.getLooper());
                // After 15 seconds a CallCancelTask runs with this worker on a dedicated thread;
                // that thread, its handler, the DAO and the list are handed to UploadCallback.
                handler.postDelayed(new CallCancelTask(worker), 15000L);

                metrics.toString();
                Settings currentSettings = SettingsManager.getInstance().getSettings();
                (worker.call = ApiClientFactory.getApi()
                    .sendDataUsageMetrics(metrics, ServerUrls.getUrl(currentSettings)))
                    .enqueue(new UploadCallback(worker, thread, handler, dao, metrics));
                try {
                  // Blocks this thread until the worker's latch is counted down; an interrupt ends
                  // the wait silently.
                  worker.latch.await();
                } catch (InterruptedException ignore) {
                }
              }
            }
          }
        } catch (OutOfMemoryError | Exception ignore) {
        }

        // The timestamp is stored even when measuring or uploading failed, but not after an early
        // return.
        StateManager.getInstance().setDataUsageTimestamp(System.currentTimeMillis());
      }
    } catch (OutOfMemoryError | Exception ignore) {
    }
  }
}
