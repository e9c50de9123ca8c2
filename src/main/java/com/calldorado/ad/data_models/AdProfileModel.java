package com.calldorado.ad.data_models;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdResultSet;

import org.json.JSONObject;

/**
 * One ad placement of a zone's waterfall: network, ad unit and how it is loaded.
 */
public class AdProfileModel {
    /** The ad network: "dfp", "facebook", "applovin" ... */
    public String provider;
    public String adUnitId;
    /** The zone name the stats of this placement are reported under. */
    public String statsLabel;
    /** The ad unit id has the network's format. */
    public boolean valid = true;
    /** A placement with fill not allowed is skipped as a forced no-fill. */
    public boolean fillAllowed = true;
    /** Outcome of the last request ("SUCCESS", "Failed=reason" ...). */
    public String status;
    public String placementId;
    /** Ad size name of banner loaders, e.g. "BANNER" or "MEDIUM_RECTANGLE", and its size in dp. */
    public String adSize;
    public int width;
    public int height;
    public boolean debugMode;
    /** Where in the core's screens this placement is loaded for; null when no screen names it. */
    public AdResultSet.LoadedFrom loadedFrom;

    /** Test ads are asked for while the core's debug mode is on. */
    public boolean isTestMode(Context context) {
        return CalldoradoApplication.getInstance(context).configs.getDebugConfig().isDebugEnabled();
    }

    public static AdProfileModel fromJson(JSONObject obj) {
        AdProfileModel model = new AdProfileModel();
        model.provider = obj.optString("provider", null);
        model.adUnitId = obj.optString("adUnitId", null);
        model.statsLabel = obj.optString("statsLabel", null);
        model.valid = obj.optBoolean("valid", true);
        model.fillAllowed = obj.optBoolean("fillAllowed", true);
        return model;
    }

    @Override
    public String toString() {
        return "AdProfileModel{provider=" + provider + ", adUnitId=" + adUnitId + ", statsLabel=" + statsLabel
                + ", valid=" + valid + ", fillAllowed=" + fillAllowed + ", status=" + status + "}";
    }
}
