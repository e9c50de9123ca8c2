package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.obrazo.sdk.utils.BackgroundExecutor;

/**
 * b passes a response on as SendResultTask type 0, and a passes a Throwable on as type 1.
 */
class ResponseCallback implements Callback<Void> {

    public final CancellableWorker owner;
    public final HandlerThread thread;
    public final Handler handler;
    public final List metrics;

    public ResponseCallback(CancellableWorker owner, HandlerThread thread, Handler handler, List metrics) {
        this.owner = owner;
        this.thread = thread;
        this.handler = handler;
        this.metrics = metrics;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // Quitting first discards messages still queued on the thread, so a pending timeout
            // cannot fire after a result has arrived.
            thread.quit();
            // Errors, including out-of-memory, are swallowed so the network callback thread never
            // crashes.
            BackgroundExecutor.instance.submit(new SendResultTask(this, this.handler, response, this.metrics, 0));
        } catch (OutOfMemoryError | Exception ignored) { }
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, this.handler, th, this.metrics, 1));
        } catch (OutOfMemoryError | Exception ignored) { }
    }
}
