package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.webkit.WebView;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.ping.PingUtils;
import com.obrazo.sdk.utils.DeviceUtils;
import com.obrazo.sdk.utils.LocationHolder;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * BaseWorker for loading the page performance results.
 * Can perform metric loading using separate webView for each url.
 * The tasks include calling webView in UI thread, creating timeouts and finish handlers,
 * async counting and handling page load results.
 */
public class PageLoadWorker extends BaseWorker {

  public WebView webView;
  public String lastUrl;
  public String measurementSequenceId;
  public List resources;
  public CellDatabase accessTech;
  public int accessTechNumChanges;

  /**
   * Two counts by default; loadPage blocks until it reaches zero. Volatile because it is replaced
   * on one thread and counted down on others.
   */
  public volatile CountDownLatch latch = new CountDownLatch(2);
  public long timeoutMillis;
  public final ScheduledExecutorService scheduler =
          Executors.newSingleThreadScheduledExecutor();

  public long bytesReceivedBase;
  public long bytesSentBase;
  public boolean finished;
  public BaseMetric deviceData;

  /**
   * page loading task is split into several stages:
   * 1. gathering needed data;
   * 2. creating webView;
   * 3. attaching all the handlers;
   * 4. setting settings;
   * 5. calling url.
   */
  public final void loadPage(Context appcontext, String url) {

    try {

      PageLoadMetric model = new PageLoadMetric();
      model.measurementSequenceId = measurementSequenceId;
      model.pageUrl(url);
      model.serverIp = PingUtils.resolveIp(url);

      // With location, the page loads on the main thread and this thread waits for it.
      // Without it, a metric with state 500 is sent and this thread waits.
      if (LocationHolder.getInstance().isLocationAvailable()) {
        // Low-power mode gets the full device state. Otherwise the state is 200 in the foreground,
        // 1 with the screen on and 2 with it off.
        if (background) {
          PowerManager powerManager = (PowerManager) appcontext.getSystemService(Context.POWER_SERVICE);
          DeviceUtils.fillMeasurementState(model, background, powerState, powerManager, networkState, signalState, cellState, deviceState);
        } else {
          PowerManager powerManager = (PowerManager) appcontext.getSystemService(Context.POWER_SERVICE);
          if (powerState) {
            model.stateDuringMeasurement(200);
          } else if (powerManager != null && powerManager.isScreenOn()) {
            model.stateDuringMeasurement(1);
          } else {
            model.stateDuringMeasurement(2);
          }
        }

        accessTech = LocationHolder.getInstance().readAccessTech(appcontext);
        model.accessTechStart(accessTech.value);

        // The WebView has to be created and driven on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new PageLoadTask(this, model, appcontext, url));
        latch.await();
        return;
      }

      // location is not available
      model.stateDuringMeasurement(500);

      // Only one count-down is expected on this path.
      latch = new CountDownLatch(1);
      finished = true;

      sendMetric(appcontext, model, new CleanupTask(this, 1));

    } catch (OutOfMemoryError | Exception ignore) {
      return;
    }

    try {
      latch.await();
    } catch (OutOfMemoryError | Exception ignore) {
    }
  }
}
