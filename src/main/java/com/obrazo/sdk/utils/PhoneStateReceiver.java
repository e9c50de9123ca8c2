/*
 * Keeps the call state from PHONE_STATE_CHANGED broadcasts in the static currentState and
 * callStartTime, which last across broadcasts. Entering off-hook records the start time and, while
 * tracking runs, submits a coverage task to BackgroundExecutor. Going from off-hook to idle
 * submits the voice-call task with that start time. register installs one receiver per process on
 * the application context.
 */
package com.obrazo.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.workers.BaseWorker;
import com.obrazo.sdk.workers.TrackingManager;

/**
 * Follows the phone's call state (PHONE_STATE). When a call begins, coverage is measured during
 * it (CoverageMeasurementTask); when it ends, the call is recorded (VoiceCallTask). While tracking
 * is stopped it only follows the state.
 */
public final class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * The last call state seen (TelephonyManager.CALL_STATE_*).
     */
    public static volatile int currentState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * The single registered receiver; register ignores later calls.
     */
    private static PhoneStateReceiver registered;

    /**
     * Set on every entry to off-hook, even while tracking is stopped, so a call that ends after
     * tracking starts is still timed from its beginning.
     */
    private static volatile long callStartTime;

    /**
     * Registers one receiver with the application.
     */
    public static synchronized void register(Context context) {
        if (registered == null) {
            registered = new PhoneStateReceiver();
            context.getApplicationContext().registerReceiver(registered, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Context appContext = context.getApplicationContext();
        // Repeated off-hook broadcasts during one call are ignored, so the start time is not reset
        // mid-call.
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && currentState != TelephonyManager.CALL_STATE_OFFHOOK) {
            currentState = TelephonyManager.CALL_STATE_OFFHOOK;
            callStartTime = System.currentTimeMillis();
            if (!TrackingManager.started) {
                return;
            }
            // Roaming, the Wi-Fi check and the foreground flag are sampled now, at the start of
            // the call, and handed to the task.
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            boolean wifi = LocationHolder.getInstance().readAccessTech(appContext) == CellDatabase.WIFI;
            BackgroundExecutor.instance.submit(new CoverageMeasurementTask(SettingsManager.getInstance().getSettings(),
                    wifi, telephonyManager.isNetworkRoaming(), BaseWorker.isForeground, appContext));
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Read before the reset, because only idle after off-hook is a finished call. Ringing
            // followed by idle, a call never answered, submits nothing.
            boolean inCall = currentState == TelephonyManager.CALL_STATE_OFFHOOK;
            currentState = TelephonyManager.CALL_STATE_IDLE;
            if (inCall && TrackingManager.started) {
                boolean signalAvailable = LocationHolder.getInstance().readAccessTech(appContext) != CellDatabase.UNKNOWN;
                BackgroundExecutor.instance.submit(new VoiceCallTask(callStartTime, true, signalAvailable, appContext));
            }
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // Ringing only updates the state and leaves callStartTime alone.
            currentState = TelephonyManager.CALL_STATE_RINGING;
        }
    }
}
