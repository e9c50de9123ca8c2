/*
 * Loads the ad section from the "cdo_config_ad" preferences file into public fields once, when the
 * section is made. Only the interstitial flag is written back here, through saveSetting.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Ad settings of the core: event logging, the advertising id, the last ad network, the ad queue
 * size and the interstitial state.
 */
public class AdConfig extends BaseConfig {
    /** AdEvents are recorded for every ad callback while this is true. */
    public boolean eventLoggingEnabled;
    /** AppLovin may retry MREC and native loads by itself while this is true. */
    public boolean autoRetryEnabled;
    /** The network that delivered the last native ad. */
    public String adNetwork;
    public String advertisingId;
    /** 0: one cached ad, 1: two, any other value: no limit (AdQueue). */
    public int adQueueSizeType;
    /** Interstitials load only while this is true. */
    public boolean adsEnabled;
    /** The custom ad report server (ReportSender); the first commit's address by default. */
    public String adReportServerUrl;
    /** The ad zones with their waterfalls, as JSON (AdZoneList). */
    public String adZonesJson;
    public boolean interstitialActive;

    public AdConfig(Context context) {
        super(context, "cdo_config_ad");
        // Several keys differ from their field names, such as adAutoRetry, advertisingID,
        // adQueueSize and adZones. Keep the stored keys as they are, or saved values stop loading.
        eventLoggingEnabled = prefs.getBoolean("eventLoggingEnabled", true);
        autoRetryEnabled = prefs.getBoolean("adAutoRetry", true);
        adNetwork = prefs.getString("adNetwork", null);
        advertisingId = prefs.getString("advertisingID", null);
        // When nothing is stored, this reads 0, so one ad is cached until a size is saved.
        adQueueSizeType = prefs.getInt("adQueueSize", 0);
        adsEnabled = prefs.getBoolean("adsEnabled", true);
        adZonesJson = prefs.getString("adZones", null);
        adReportServerUrl = prefs.getString("adReportServerUrl", "https://ad-api.example");
        interstitialActive = prefs.getBoolean("interstitialActive", false);
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setInterstitialActive(boolean active) {
        // The field is set first, so readers of this instance see the change at once. The stored
        // copy follows through apply(), since commitNow is false.
        interstitialActive = active;
        saveSetting("interstitialActive", active, true, false);
    }
}
