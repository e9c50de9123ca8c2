package com.calldorado.ad.data_models;

import android.content.Context;

import com.calldorado.CalldoradoApplication;

/**
 * One ad placement of a zone's waterfall: network, ad unit and how it is loaded.
 */
public class AdProfileModel {
    /** Ad network: "dfp", "facebook", "applovin" ... */
    public String provider;
    public String adUnitId;
    /** The zone (screen) this profile serves; ad stats are reported under it. */
    public String zone;
    public String placementId;
    /** Ad size name, e.g. "BANNER" or "MEDIUM_RECTANGLE". */
    public String adSize;
    public int width;
    public int height;
    /** The ad unit id has a form the network accepts. */
    public boolean adUnitValid = true;
    /** false forces a no fill for this profile. */
    public boolean fillAllowed = true;
    public boolean debugMode;
    /** Outcome of the last request ("SUCCESS", "Failed=..."). */
    public String status;

    public AdProfileModel() {
    }

    public AdProfileModel(String provider, String adUnitId, String zone) {
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.zone = zone;
    }

    /** Test ad units are used while the core's debug mode is on. */
    public boolean useTestAdUnit(Context context) {
        return CalldoradoApplication.getInstance(context).configs.getDebugConfig().isDebugEnabled();
    }

    @Override
    public String toString() {
        return "AdProfileModel{provider=" + provider + ", adUnitId=" + adUnitId + ", zone=" + zone
                + ", adSize=" + adSize + ", status=" + status + "}";
    }
}
