/*
 * Subclasses supply load, isReady and adContainer. The base keeps the context, the profile, the
 * sink and callback the subclass reports to, and the last error. Events go through the static
 * reportEvent, so other ad modules can file reports without a loader. Clicks are counted per
 * provider in the same WATERFALL_STATS_PREF file that holds AdTargeting's stats.
 */
package com.calldorado.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.network.db.CustomReportingUtils;
import com.calldorado.stats.StatsReceiver;

import unnamed.AdEvent;
import unnamed.CustomAdReport;
import unnamed.Logger2;

/**
 * Base of the core's banner, native and MREC loaders: one request for one ad profile, its result
 * reported to the resultSink, the ad shown in adContainer(). Ad events become custom ad reports.
 */
public abstract class BaseAdLoader {
    public final Context context;
    public final AdProfileModel profile;
    /**
     * resultSink and callback are public and assigned by the owner after construction; this class
     * itself calls neither.
     */
    public AdResultSink resultSink;
    public AdLoaderCallback callback;
    /** The network's name in events, e.g. "dfp". */
    public String placement;
    /** The network's name in the loader's ad events, e.g. "DFP". */
    public String providerName;
    /** An ad has loaded into the container. */
    public boolean loaded;
    /**
     * Only onError writes it here, and nothing in this class clears it after a later success.
     */
    public AdLoadError lastError;

    public BaseAdLoader(Context context, AdProfileModel profile) {
        this.context = context;
        this.profile = profile;
    }

    public abstract void load(Context context);

    public abstract boolean isReady();

    public abstract ViewGroup adContainer();

    /** Frees the loader's ad; nothing to free by default. */
    public void destroy() {
    }

    /** Frees the loader's ad; by default the same as destroy(). */
    public void release() {
        // A subclass that overrides destroy changes release as well, unless it overrides release
        // too.
        destroy();
    }

    /** Keeps the ad event as a custom ad report. */
    public void sendEvent(AdEvent adEvent) {
        reportEvent(context, adEvent);
    }

    /** Keeps an ad event of any of the core's ad modules as a custom ad report. */
    public static void reportEvent(Context context, AdEvent adEvent) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        // Each report carries the device id, the version, the ad event and the host's package
        // name, with null in two other fields.
        CustomReportingUtils.addReport(new CustomAdReport(application.configs.getDeviceConfig().getDeviceId(),
                application.getCdoVersion(), null, adEvent, null, context.getPackageName()));
    }

    public String defaultAdUnitId() {
        // Gives null when there is no profile.
        return profile == null ? null : profile.adUnitId;
    }

    public void onError(AdLoadError error) {
        lastError = error;
    }

    public void reportAdClick(Context context, AdProfileModel profile, String provider, String adUnitId, String zone) {
        // Sends the fixed event name ad_clicked, using the context and profile passed in rather
        // than the loader's own fields.
        StatsReceiver.sendAdStat(context, profile, "ad_clicked", provider, adUnitId, zone);
    }

    /** Counts a click on an ad of the provider, beside the waterfall's request counts. */
    public static void logAdEvent(Context context, String provider) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WATERFALL_STATS_PREF", 0);
        // For example, provider dfp is counted under clicks_dfp.
        String key = "clicks_" + provider;
        sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).apply();
        Logger2.debug("BaseAdLoader", "ad click " + provider);
    }
}
