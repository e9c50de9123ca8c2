package com.raltatia.sdk.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raltatia.AppLog;

/**
 * The legacy collector's service (process :raltatia_sdk). AnalyticsSDK starts it with the
 * deployment key (ACTION_START) and stops it (ACTION_STOP); starting runs the collector's start
 * path, AutomatedCollection.initializeWithKey, which checks the key before anything is collected.
 */
public class AnaSDKService extends Service {
    public boolean initialised;
    public boolean running;
    /** 1 while the collector is started, 0 otherwise. */
    public int state;
    public boolean pendingRestart;
    public boolean foregroundActive;
    public boolean restartScheduled;
    public String deploymentKey;

    /** The callback through which the tests reach this service. */
    public static final class CallbackImpl implements ServiceCallbackHolder.Callback {
        public final AnaSDKService service;

        public CallbackImpl(AnaSDKService service) {
            this.service = service;
        }
    }

    public static void setForegroundActive(AnaSDKService service, boolean active) {
        if (!active && service.foregroundActive) {
            service.stopForeground(true);
        }
        service.foregroundActive = active;
    }

    public static void setRestartScheduled(AnaSDKService service, boolean scheduled) {
        service.restartScheduled = scheduled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceCallbackHolder.callback = new CallbackImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && AnalyticsSDK.ACTION_STOP.equals(intent.getAction())) {
            stop();
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent != null && intent.getStringExtra(AnalyticsSDK.EXTRA_KEY) != null) {
            deploymentKey = intent.getStringExtra(AnalyticsSDK.EXTRA_KEY);
        }
        initialised = deploymentKey != null;
        if (initialised && !running) {
            start();
        }
        return START_NOT_STICKY;
    }

    /** Runs the collector's start path with the deployment key. */
    public void start() {
        running = true;
        state = 1;
        pendingRestart = false;
        AutomatedCollection.initializeWithKey(deploymentKey, getApplicationContext(), false, false);
    }

    public void restart() {
        setForegroundActive(this, false);
        start();
    }

    public void stop() {
        running = false;
        state = 0;
        try {
            AutomatedCollection.shutdownSdk(false, false);
        } catch (TUException e) {
            AppLog.error("AnaSDKService", "Error stopping the collector", e);
        }
    }

    @Override
    public void onDestroy() {
        ServiceCallbackHolder.callback = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
