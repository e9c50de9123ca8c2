/*
 * Records a finished voice call. It builds a LatchedWorker from the call's start time and flags,
 * then puts a permission-based or fuller measurement state and the start and end times into a
 * VoiceCallMetric. It sends the metric and waits on a one-count latch. Whatever happens in that
 * step, a VoiceCallWorker then runs with the same context, and call() returns null.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.os.PowerManager;

import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.workers.BaseWorker;
import com.obrazo.sdk.workers.LatchedWorker;
import com.obrazo.sdk.workers.VoiceCallWorker;
import com.obrazo.sdk.workers.WorkerActionTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class VoiceCallTask implements Callable {
    public final double startTime;
    public final boolean inVoiceCall;
    public final boolean signalAvailable;
    public final Context context;

    @Override
    public final Object call() {
        int i = PhoneStateReceiver.currentState;
        LatchedWorker worker = new LatchedWorker();
        worker.endRate = System.currentTimeMillis();
        // The double start time is truncated toward zero, so 1500.7 becomes 1500.
        worker.startRate = (long) startTime;
        worker.networkState = true;
        worker.signalState = inVoiceCall;
        worker.cellState = signalAvailable;
        Context context1 = context;

        try {
            VoiceCallMetric voiceCallMetric = new VoiceCallMetric();

            // If this Boolean is null, unboxing it in the check below throws, and the outer catch
            // skips straight to the VoiceCallWorker.
            Boolean hasReadPhoneStatePermission = DeviceUtils.hasReadPhoneStatePermission();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            PowerManager powerManager = (PowerManager) context1.getSystemService(Context.POWER_SERVICE);

            boolean hasLocationPermission = LocationHolder.getInstance().hasLocationPermission(context1);
            // Location permission is checked first, so when both permissions are missing the state
            // is 500, not 501.
            if (!hasLocationPermission) {
                // No Location permission
                voiceCallMetric.stateDuringMeasurement(500);
            }
            else if (!hasReadPhoneStatePermission) {
                // No Phone state permission
                voiceCallMetric.stateDuringMeasurement(501);
            } else {
                DeviceUtils.fillMeasurementState(voiceCallMetric, worker.background, worker.powerState, powerManager, worker.networkState, worker.signalState, worker.cellState, worker.deviceState);
            }

            voiceCallMetric.callStartTime = worker.startRate;
            voiceCallMetric.callEndTime = worker.endRate;

            // A fresh one-count latch is set on the worker before sending. await blocks until the
            // latch is counted down once, and an interrupt ends the wait silently.
            worker.readyLatch = new CountDownLatch(1);
            BaseWorker.sendMetric(context1, voiceCallMetric, new WorkerActionTask(worker, 8));

            try {
                worker.readyLatch.await();
            } catch (InterruptedException ignored) {
            }

            voiceCallMetric.toString();
        } catch (Exception ignored) {
        }

        // Reached even when the metric step throws, since the catch above swallows every
        // Exception.
        VoiceCallWorker voiceCallWorker = new VoiceCallWorker();
        voiceCallWorker.execute(context);
        return null;
    }

    public VoiceCallTask(double startTime, boolean inVoiceCall, boolean signalAvailable, Context context) {
        this.startTime = startTime;
        this.inVoiceCall = inVoiceCall;
        this.signalAvailable = signalAvailable;
        this.context = context;
    }
}
