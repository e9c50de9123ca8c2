/*
 * Loads one URL in a new WebView on the main looper and turns the outcome into a page-load metric.
 * run posts a PageTimeoutTask for the worker's timeout, creates the view, attaches a client that
 * flags errors and one that tracks progress, then starts the load. Whichever of the timeout or the
 * progress callback ends the load calls finishPage. finishPage computes load time and traffic
 * deltas, sends the metric and counts down the worker's latch that loadPage waits on.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.utils.AndroidCompat;
import com.obrazo.sdk.utils.BackgroundExecutor;
import com.obrazo.sdk.utils.LocationHolder;

class PageLoadTask implements Runnable {
    public final PageLoadWorker outer;
    public final PageLoadMetric metric;
    public final Context context;
    public final String url;

    /**
     * startTime and endTime are epoch milliseconds; firstByteTime is an offset from startTime. All
     * three stay null until set.
     */
    public Long startTime;
    public Long firstByteTime;
    public Long endTime;

    public PageLoadTask(PageLoadWorker p, PageLoadMetric l, Context c, String u) {
        this.outer = p;
        this.metric = l;
        this.context = c;
        this.url = u;

        startTime = null;
        firstByteTime = null;
        endTime = null;
    }

    @Override
    public final void run() {
        try {
            Handler handlerz = new Handler(Looper.getMainLooper());
            // The same handler is given to the chrome client, so a load that ends normally can
            // cancel this timeout.
            handlerz.postDelayed(new PageTimeoutTask(this), this.outer.timeoutMillis);

            outer.webView = new WebView(this.context);
            outer.webView.setWebViewClient(new PageLoadWebViewClient(this));
            outer.webView.setWebChromeClient(new PageLoadChromeClient(this, handlerz));

            // 4. here we need to set settings
            WebSettings webSettings = outer.webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setSaveFormData(false);
            webSettings.setDatabaseEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AndroidCompat.disableSafeBrowsing(webSettings);
            }
            outer.webView.loadUrl(this.url);

            // Set right after loadUrl, which returns without waiting for the load. Progress
            // callbacks arrive on this same main thread, so they run only after this line.
            startTime = System.currentTimeMillis();
        } catch (OutOfMemoryError | Exception ignore) {

            // Any failure while setting up the view marks the metric failed and finishes at once.
            // Because the page is marked failed, finishPage does not compute a load time from
            // startTime.
            metric.isPageFailsToLoad(true);

            finishPage();
        }
    }

    // 7. set results for metric finish the task
    public final void finishPage() {
        // Each call counts down outer.latch once. When location is available, loadPage's latch
        // starts at two.
        try {

            outer.finished = true;

            // Load time is set only for loads that did not fail. For example, start 1000 and end
            // 3400 give 2400.
            if (!metric.isPageFailsToLoad()) {
                Long endTime1 = endTime;
                Long startTime1 = startTime;
                int pageLoadTime = (int) (endTime1 - startTime1);
                metric.pageLoadTime(pageLoadTime);
            }
            metric.pageUrl(url);

            outer.accessTech = LocationHolder.getInstance().readAccessTech(context);
            metric.accessTechEnd(outer.accessTech.value);
            metric.accessTechNumChanges(outer.accessTechNumChanges);

            // Device-wide traffic counters minus the baselines stored on the worker.
            metric.bytesSent(TrafficStats.getTotalTxBytes() - outer.bytesSentBase);
            metric.bytesReceived(TrafficStats.getTotalRxBytes() - outer.bytesReceivedBase);

            // 8. sending new metric
            BackgroundExecutor.instance.submit(new TaskCallable(0, this, metric));

            // 9. sending all Resources
            if (outer.resources == null || outer.resources.isEmpty()) {
                // With no collected resources the metric is sent directly; otherwise
                // SaveMetricsTask handles the metric together with the resources.
                BaseWorker.sendMetric(context, metric, new LatchCountdownTask(this, 1));
            } else {
                new SaveMetricsTask(context, metric, outer.resources, new LatchCountdownTask(this, 0)).execute();
            }

            // 10. finish task and count down the latch
            outer.latch.countDown();
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }
}
