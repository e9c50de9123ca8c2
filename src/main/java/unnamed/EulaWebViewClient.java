/*
 * Hides the dialog's loading spinner once the license page finishes or fails, and keeps followed
 * links inside the same web view. onPageStarted clears the dialog's pageLoaded flag, and
 * onPageFinished hides the spinner only while that flag is still false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EulaWebViewClient extends WebViewClient {

    public final EulaDialog dialog;

    public EulaWebViewClient(EulaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.error("the", "setWebViewClient onReceivedError: " + description);
        if (dialog.progressBar != null) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.debug("the", "setWebViewClient shouldOverrideUrlLoading");
        // Loading the link here and returning true keeps navigation inside this web view instead
        // of passing it on.
        view.loadUrl(url);
        dialog.pageLoaded = true;
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Logger2.info("the", "setWebViewClient onPageFinished: " + url);
        if (!dialog.pageLoaded) {
            if (dialog.progressBar != null) {
                dialog.progressBar.setVisibility(View.GONE);
                dialog.pageLoaded = true;
                Logger2.info("the", "setWebViewClient onPageFinished inside");
            }

        }

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset on each new page so the next onPageFinished is treated as the first finish for
        // that load.
        dialog.pageLoaded = false;
        Logger2.debug("the", "setWebViewClient onPageStarted ");
    }
}
