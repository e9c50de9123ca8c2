/*
 * latencyConfig is fixed at construction and speedTestConfig can be replaced later. sdkConfig is a
 * new nested object for each instance, and its flag can be changed in place.
 */
package com.raltatia;

/** The task SDK's settings as {@link SettingsStore#getSettings} and {@link SettingsProvider} return them. */
public class Settings {
    /** The latency test's settings. */
    public final LatencyConfig latencyConfig;
    /** The legacy upload speed test's settings. */
    public SpeedTestConfig speedTestConfig = new SpeedTestConfig();

    /** The telephony settings (PhoneStateListenerSetup reads telephonyCallbackEnabled). */
    public final SdkConfig sdkConfig = new SdkConfig();

    public Settings(LatencyConfig latencyConfig) {
        this.latencyConfig = latencyConfig;
    }

    /**
     * A static nested class, so it can be created without a Settings instance.
     */
    public static final class SdkConfig {
        /** Listen through a TelephonyCallback where the phone has them (API 31+); default chosen: on. */
        public boolean telephonyCallbackEnabled = true;
    }
}
