/*
 * Builds a new wrapper around the context on every getInstance call and reads switches from the ad
 * config's preferences each time, so nothing is cached.
 */
package unnamed;

import android.content.Context;

import com.calldorado.CalldoradoApplication;

/**
 * The core's server-given switches that its ad targeting reads. The server is outside and not in
 * the first commit: the switches are read from the ad config's preferences.
 */
public class ConfigManager {
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context);
    }

    /** Ad requests may carry the device's last known location (preference "locationEnabled", off by default). */
    public boolean isLocationEnabled() {
        // Read on every call, so a changed preference takes effect on the next read; a missing key
        // reads as false.
        return CalldoradoApplication.getInstance(context).configs.getAdConfig().prefs.getBoolean("locationEnabled", false);
    }
}
