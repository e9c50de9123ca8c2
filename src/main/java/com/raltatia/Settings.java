package com.raltatia;

/** The task SDK's settings as {@link SettingsStore#getSettings} and {@link SettingsProvider} return them. */
public class Settings {
    /** The latency test's settings. */
    public final LatencyConfig latencyConfig;
    /** The legacy upload speed test's settings. */
    public SpeedTestConfig speedTestConfig = new SpeedTestConfig();

    public Settings(LatencyConfig latencyConfig) {
        this.latencyConfig = latencyConfig;
    }
}
