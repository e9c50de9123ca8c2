/*
 * Watches a page load's progress reports to record the first-byte time and to end the measurement,
 * either on timeout or when progress reaches 100. It shares the timing fields of its PageLoadTask
 * and holds the handler whose pending timeout it cancels when the load ends here.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrazo.sdk.utils.BackgroundExecutor;

class PageLoadChromeClient extends WebChromeClient {
    public final PageLoadTask task;
    public final Handler handler;

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        try {
            String.valueOf(newProgress);

            super.onProgressChanged(webView, newProgress);

            // The first progress report above 10 stands in for the first byte. With reports of 10
            // and then 30, the time is taken at 30. After that the field is non-null, so it is
            // recorded only once.
            if (task.firstByteTime == null && newProgress > 10) {
                task.firstByteTime = System.currentTimeMillis() - task.startTime;
                task.metric.firstByteTime(task.firstByteTime);

                BackgroundExecutor.instance.submit(new TaskCallable(1, this, task.context));

                Long firstByteTime = task.firstByteTime;
            }

            long l = System.currentTimeMillis();
            Long startTime = task.startTime;
            long elapsedTime = l - startTime;
            long timeoutMillis = task.outer.timeoutMillis;

            Handler mainHandler;
            // The timeout is also checked on each progress report, so a late report ends the load
            // even before the posted timeout runs. Removing the handler's callbacks drops that
            // pending PageTimeoutTask.
            if (elapsedTime > timeoutMillis) {
                task.endTime = System.currentTimeMillis();
                if (task.outer.webView != null) {
                    task.outer.webView.stopLoading();
                    task.metric.isPageFailsToLoad(true);
                    mainHandler = this.handler;
                    mainHandler.removeCallbacksAndMessages(null);

                    task.finishPage();
                }
            } else {
                // The null check on endTime keeps repeated reports of 100 from finishing the page
                // more than once.
                if (task.endTime == null && webView.getProgress() == 100) {
                    task.endTime = System.currentTimeMillis();
                    mainHandler = this.handler;
                    mainHandler.removeCallbacksAndMessages(null);

                    task.finishPage();
                }
            }
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    public PageLoadChromeClient(PageLoadTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }
}
