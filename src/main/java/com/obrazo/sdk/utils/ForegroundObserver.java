/*
 * Counts started activities and flips the shared BaseWorker.isForeground flag when the count goes
 * from 0 to 1 and from 1 to 0; other measurement code reads that flag. register installs a single
 * observer per process and ignores later calls. The foreground measurement runs only when settings
 * are loaded and TrackingManager.started is set.
 */
package com.obrazo.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.workers.BaseWorker;
import com.obrazo.sdk.workers.TrackingManager;

/**
 * Follows the host app's activities: when the first one starts the app is in the foreground and
 * one foreground coverage measurement runs (ForegroundCoverageTask, on a thread of its own) while
 * tracking is started; when the last one stops it is in the background.
 */
public final class ForegroundObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * The one observer registered with the application, guarded by the synchronized register.
     */
    private static ForegroundObserver registered;

    public final Context context;
    /**
     * Activities started but not yet stopped. For example, A starts (1), B starts (2) and A stops
     * (1): the app stays in the foreground until B stops (0).
     */
    private int started;

    public ForegroundObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registers one observer with the application.
     */
    public static synchronized void register(Context context) {
        if (registered == null) {
            registered = new ForegroundObserver(context);
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(registered);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            BaseWorker.isForeground = true;
            Settings settings = SettingsManager.getInstance().getSettings();
            if (settings != null && TrackingManager.started) {
                // The access technology is read on the lifecycle callback thread, before the
                // measurement thread starts.
                boolean wifi = LocationHolder.getInstance().readAccessTech(context) == CellDatabase.WIFI;
                new Thread(() -> new ForegroundCoverageTask(this, wifi, settings).call()).start();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 guard keeps a stop without a matching start from driving the count
        // negative.
        if (started > 0 && --started == 0) {
            BaseWorker.isForeground = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
