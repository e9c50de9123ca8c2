/*
 * Ends a page load that has run past the worker's timeout. It stamps the end time, stops the
 * WebView, marks the metric failed and finishes the task. If no WebView was created, it only sets
 * endTime.
 */
package com.obrazo.sdk.workers;

import android.webkit.WebView;

class PageTimeoutTask implements Runnable {
    public final PageLoadTask task;

    public PageTimeoutTask(PageLoadTask p) {
        this.task = p;
    }

    @Override
    public final void run() {
        task.endTime = System.currentTimeMillis();

        WebView webView = task.outer.webView;
        if (webView != null) {
            webView.stopLoading();
            task.metric.isPageFailsToLoad(true);

            task.finishPage();
        }
    }
}
