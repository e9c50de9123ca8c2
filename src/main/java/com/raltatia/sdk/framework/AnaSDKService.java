/*
 * Runs the legacy collector inside a started service driven by intents. ACTION_STOP tears the
 * collector down and stops the service; any other command records the deployment key it carries
 * and starts the collector once. The key and the running flag live in fields, so a later command
 * without a key reuses the stored key, and a repeated start is ignored while the collector runs.
 * While the service is alive it is published through ServiceCallbackHolder.callback, which
 * onCreate sets and onDestroy clears.
 */
package com.raltatia.sdk.framework;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.raltatia.AppLog;
import com.raltatia.LocalBroadcaster;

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
        // stopForeground(true) is called only on a change from active to inactive, and it also
        // removes the notification.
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
        // A stop command is handled before any key is read, so its extras never start the
        // collector.
        if (intent != null && AnalyticsSDK.ACTION_STOP.equals(intent.getAction())) {
            stop();
            stopSelf();
            return START_NOT_STICKY;
        }
        // A command without the extra keeps the stored key; e.g. a second start without it, after
        // one that carried key K, still sees K.
        if (intent != null && intent.getStringExtra(AnalyticsSDK.EXTRA_KEY) != null) {
            deploymentKey = intent.getStringExtra(AnalyticsSDK.EXTRA_KEY);
        }
        initialised = deploymentKey != null;
        // The running guard keeps a repeated start from registering the receiver and running
        // initializeWithKey again.
        if (initialised && !running) {
            start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Hears the collector's start status ("NAT_6", sent once its foundation is set up behind the key
     * check): a successful set-up without a pending DSC download starts collection.
     */
    public final BroadcastReceiver startStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to false when absent, so collection starts only when NAT_7 is
            // present and true and NAT_8 is absent or false.
            if (intent.getBooleanExtra("NAT_7", false) && !intent.getBooleanExtra("NAT_8", false)) {
                AutomatedCollection.startNat(false);
            }
        }
    };

    /** Runs the collector's start path with the deployment key. */
    public void start() {
        running = true;
        state = 1;
        pendingRestart = false;
        // The receiver is registered before initializeWithKey runs, so it is already listening for
        // the status broadcast.
        LocalBroadcaster.getInstance(this).register(startStatusReceiver, new IntentFilter("NAT_6"));
        AutomatedCollection.initializeWithKey(deploymentKey, getApplicationContext(), false, false);
    }

    public void restart() {
        setForegroundActive(this, false);
        start();
    }

    public void stop() {
        running = false;
        state = 0;
        LocalBroadcaster.getInstance(this).unregister(startStatusReceiver);
        try {
            // A TUException from shutdown is logged and not rethrown, so onStartCommand still goes
            // on to stopSelf.
            AutomatedCollection.shutdownSdk(false, false);
        } catch (TUException e) {
            AppLog.error("AnaSDKService", "Error stopping the collector", e);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static holder keeps it from referencing a destroyed service.
        ServiceCallbackHolder.callback = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
