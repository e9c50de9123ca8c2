package com.obrazo.sdk.utils;

import android.os.PowerManager;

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
}
