/*
 * Runs one of two cleanup actions on a page-load worker, picked by kind: 0 destroys its WebView
 * when one is set, and any other value counts its latch down once. Both branches swallow every
 * exception and OutOfMemoryError, so the thread that runs the task never sees a failure.
 */
package com.obrazo.sdk.workers;

import android.webkit.WebView;

public final class CleanupTask implements Runnable {

    public final PageLoadWorker target;
    public final int kind;

    public CleanupTask(PageLoadWorker target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                try {
                    WebView webView = target.webView;
                    if (webView != null) {
                        webView.destroy();
                        target.webView.destroyDrawingCache();
                    }
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;
            default:
                try {
                    target.latch.countDown();
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;
        }
    }
}
