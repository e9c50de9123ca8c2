package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.obrazo.sdk.utils.BackgroundExecutor;

/**
 * b passes a response on as SendResultTask type 2, and a passes a Throwable on as type 3.
 */
class VoiceSendCallback implements Callback<Void> {

    public final VoiceCallWorker owner;
    public final List metrics;
    public final HandlerThread thread;
    public final Handler handler;

    public VoiceSendCallback(VoiceCallWorker worker, HandlerThread thread, Handler handler, List list) {
        this.owner = worker;
        this.metrics = list;
        this.thread = thread;
        this.handler = handler;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // Quitting before the submit discards the queued timeout. Only Exception is caught
            // here, so an OutOfMemoryError propagates.
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, response, metrics, 2));
        } catch (Exception ignored) {}
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        try {
            thread.quit();
            BackgroundExecutor.instance.submit(new SendResultTask(this, handler, th, metrics, 3));
        } catch (Exception ignored) {}
    }
}
