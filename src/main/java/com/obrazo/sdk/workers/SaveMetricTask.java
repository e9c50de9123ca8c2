package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.networking.beans.request.BaseMetric;

/**
 * Saves one metric off the main thread. If onDone is set, it is posted to the main thread
 * afterwards.
 */
class SaveMetricTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final BaseMetric metric;
    public final Runnable onDone;

    public SaveMetricTask(Context context, BaseMetric metric, Runnable onDone) {
        this.context = context;
        this.metric = metric;
        this.onDone = onDone;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        BaseWorker.saveMetric(context, metric);
        Runnable onDone = this.onDone;
        if (onDone != null) {
            // The handler is bound to the main looper, so onDone runs there after the save
            // completes.
            Handler handler = new Handler(Looper.getMainLooper());
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler.post(onDone);
        }
        return null;
    }
}
