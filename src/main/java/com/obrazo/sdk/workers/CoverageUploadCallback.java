/*
 * Retrofit callback for a coverage upload. On either outcome it quits the handler thread and
 * submits a SendResultTask to the shared background executor, passing the handler, the response or
 * throwable, the uploaded items and an outcome code. A response uses code 4 and a failure uses
 * code 5. The result is handled in that task, not in this class.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.utils.BackgroundExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CoverageUploadCallback implements Callback<Void> {
    public final CoverageUploadWorker worker;
    public final HandlerThread thread;
    public final Handler handler;
    /**
     * Untyped list of the items that were sent, handed to the result task unchanged.
     */
    public final List items;

    public CoverageUploadCallback(
            final CoverageUploadWorker worker,
            final HandlerThread thread,
            final Handler handler,
            final List items) {
        this.worker = worker;
        this.thread = thread;
        this.handler = handler;
        this.items = items;
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(
                    new SendResultTask(this, handler, response, items, 4));
        } catch (final Exception e) {
        }
    }

    @Override
    public final void onFailure(final Call call, final Throwable t) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(
                    new SendResultTask(this, handler, t, items, 5));
        } catch (final Exception e) {
        }
    }
}
