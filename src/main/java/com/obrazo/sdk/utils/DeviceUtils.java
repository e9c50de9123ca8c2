package com.obrazo.sdk.utils;

import android.content.Context;
import android.os.PowerManager;

import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.workers.TrackingManager;

/**
 * Device facts the measurements record.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device's state during a measurement as a string of seven flags, 1 or 0: background,
     * power, power save (read now), network, signal, cell, device.
     */
    public static String getMeasurementState(boolean background, boolean powerState, PowerManager powerManager,
                                             boolean networkState, boolean signalState, boolean cellState, boolean deviceState) {
        boolean powerSave = powerManager != null && powerManager.isPowerSaveMode();
        return flag(background) + flag(powerState) + flag(powerSave) + flag(networkState)
                + flag(signalState) + flag(cellState) + flag(deviceState);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Whether the device can take a network measurement now: not in power-save mode.
     */
    public static boolean isReady() {
        Context context = TrackingManager.getContext();
        PowerManager powerManager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager == null || !powerManager.isPowerSaveMode();
    }

    /**
     * Stores the measurement state (the seven flags read as a number) on the metric.
     */
    public static void fillMeasurementState(GameInfoMetric metric, boolean background, boolean powerState, PowerManager powerManager,
                                            boolean networkState, boolean signalState, boolean cellState, boolean deviceState) {
        metric.stateDuringMeasurement(Integer.parseInt(getMeasurementState(background, powerState, powerManager, networkState, signalState, cellState, deviceState)));
    }

    public static void fillMeasurementState(PageLoadMetric metric, boolean background, boolean powerState, PowerManager powerManager,
                                            boolean networkState, boolean signalState, boolean cellState, boolean deviceState) {
        metric.stateDuringMeasurement(Integer.parseInt(getMeasurementState(background, powerState, powerManager, networkState, signalState, cellState, deviceState)));
    }
}
