/*
 * Keeps a page-load measurement inside one WebView and records failures on the task's metric.
 * Navigation is never overridden, so redirects and followed links load in the same view and count
 * toward the same load. The older error callback marks the page failed for any error it reports.
 * The request-based one does so only for the main frame, so failing subresources do not fail the
 * page. HTTP error statuses and SSL errors go only to the default handling and leave the metric
 * unmarked.
 */
package com.obrazo.sdk.workers;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

class PageLoadWebViewClient extends WebViewClient {
    public final PageLoadTask task;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webRequest) {
        String url = webRequest.getUrl().toString();
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(
            WebView webView,
            int errorCode,
            String description,
            String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        // Every error delivered here marks the page as failed.
        task.metric.isPageFailsToLoad(true);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webRequest, WebResourceError error) {
        String url = webRequest.getUrl().toString();
        String description = Objects.toString(error.getDescription());
        super.onReceivedError(webView, webRequest, error);

        // Errors for images, scripts and other subresources are ignored.
        if (webRequest.isForMainFrame()) {
            task.metric.isPageFailsToLoad(true);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError er) {
        super.onReceivedSslError(webView, handler, er);
    }

    /**
     * HTTP error statuses such as 404 do not mark the page failed, so the load is still timed as a
     * success.
     */
    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
        String url = webResourceRequest.getUrl().toString();
        int errorCode = errorResponse.getStatusCode();
        super.onReceivedHttpError(webView, webResourceRequest, errorResponse);
    }

    public PageLoadWebViewClient(PageLoadTask task) {
        this.task = task;
    }
}
