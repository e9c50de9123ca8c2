/*
 * Static helpers for the measurement code: encoding the device state as seven 0/1 digits and
 * storing them as an integer on three metric kinds, checking power-save mode and the phone-state
 * permission, testing whether a period has passed, and hashing text. The context-based checks read
 * TrackingManager.getContext on every call and handle a missing context differently: isReady
 * answers true, the permission check answers false.
 */
package com.obrazo.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.workers.TrackingManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        // A null PowerManager counts as not in power-save mode, which gives 0 for the third flag.
        boolean powerSave = powerManager != null && powerManager.isPowerSaveMode();
        // The digit order is fixed. For example, background true, power false, power save true and
        // the rest false give 1010000.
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
        // Without a context or a PowerManager the device is taken as ready.
        return powerManager == null || !powerManager.isPowerSaveMode();
    }

    /**
     * Stores the measurement state (the seven flags read as a number) on the metric.
     */
    public static void fillMeasurementState(GameInfoMetric metric, boolean background, boolean powerState, PowerManager powerManager,
                                            boolean networkState, boolean signalState, boolean cellState, boolean deviceState) {
        // Parsing drops leading zeros: 0100001 is stored as 100001, and all flags false as 0.
        // Seven digits, at most 1111111, always fit in an int, so decoders must read the digits
        // from the right.
        metric.stateDuringMeasurement(Integer.parseInt(getMeasurementState(background, powerState, powerManager, networkState, signalState, cellState, deviceState)));
    }

    public static void fillMeasurementState(PageLoadMetric metric, boolean background, boolean powerState, PowerManager powerManager,
                                            boolean networkState, boolean signalState, boolean cellState, boolean deviceState) {
        // Same encoding as the GameInfoMetric overload, for page-load metrics.
        metric.stateDuringMeasurement(Integer.parseInt(getMeasurementState(background, powerState, powerManager, networkState, signalState, cellState, deviceState)));
    }

    public static void fillMeasurementState(VoiceCallMetric metric, boolean background, boolean powerState, PowerManager powerManager,
                                            boolean networkState, boolean signalState, boolean cellState, boolean deviceState) {
        // Same encoding again, for voice-call metrics.
        metric.stateDuringMeasurement(Integer.parseInt(getMeasurementState(background, powerState, powerManager, networkState, signalState, cellState, deviceState)));
    }

    /**
     * Whether the app may read the phone state.
     */
    public static Boolean hasReadPhoneStatePermission() {
        Context context = TrackingManager.getContext();
        // A null context gives false instead of an exception.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether periodicity minutes have passed since lastTime (milliseconds).
     */
    public static boolean isPeriodElapsed(int periodicity, long lastTime) {
        // Minutes are widened to long before multiplying, so 15 gives 900000 ms. A lastTime of 0
        // makes the check true for any non-negative periodicity.
        return System.currentTimeMillis() - lastTime >= periodicity * 60000L;
    }

    /**
     * The SHA-256 of the text, in hex.
     */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so a successful hash is always 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable, the input itself is returned.
            return text;
        }
    }
}
