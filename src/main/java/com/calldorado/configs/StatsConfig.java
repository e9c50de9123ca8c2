/*
 * Loads the stats section from "cdo_config_stats" once, when the section is made.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Stats settings: which worker handles stat work, where batches go, and the last active-user
 * timestamps.
 */
public class StatsConfig extends BaseConfig {
    /** Stat work runs in AsyncStatsCommunicationWorker instead of StatsCommunicationWorker. */
    public boolean asyncStatsEnabled;
    /** Address that stat batches are posted to; empty keeps them stored. */
    public String statsServerUrl;
    /** Stored events reaching this count are sent at once. */
    public int statsBatchSize;
    public long lastDau;
    public long lastMau;
    public long lastDiau;
    public long lastMiau;

    public StatsConfig(Context context) {
        super(context, "cdo_config_stats");
        asyncStatsEnabled = prefs.getBoolean("asyncStats", false);
        // Empty, not null, when nothing is stored.
        statsServerUrl = prefs.getString("statsServerUrl", "");
        // When nothing is stored, a batch is sent when the stored events reach 20.
        statsBatchSize = prefs.getInt("statsBatchSize", 20);
        // The four active-user timestamps are stored under keys ending in "Ts" and read as 0 when
        // none is stored.
        lastDau = prefs.getLong("lastDauTs", 0);
        lastMau = prefs.getLong("lastMauTs", 0);
        lastDiau = prefs.getLong("lastDiauTs", 0);
        lastMiau = prefs.getLong("lastMiauTs", 0);
    }
}
