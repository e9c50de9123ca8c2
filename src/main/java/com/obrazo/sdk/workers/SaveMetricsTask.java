package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.networking.beans.request.BaseMetric;

import java.util.List;

/**
 * Saves the single metric together with the list off the main thread, then hands onDone to the
 * main thread.
 */
class SaveMetricsTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final BaseMetric metric;
    public final List metrics;
    public final Runnable onDone;

    public SaveMetricsTask(Context context, BaseMetric metric, List<?> metrics, Runnable onDone) {
        this.context = context;
        this.metric = metric;
        this.metrics = metrics;
        this.onDone = onDone;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        BaseWorker.saveMetrics(context, metric, metrics);
        Runnable onDone = this.onDone;
        if (onDone != null) {
            // onDone always runs on the main thread, and only after saving has returned, whichever
            // thread runs this task.
            Handler handler = new Handler(Looper.getMainLooper());
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler.post(onDone);
        }

        return null;
    }
}
