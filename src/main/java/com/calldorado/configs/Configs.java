/*
 * Holds one instance of each config section, made in the constructor and handed out unchanged by
 * the getters. Each section reads its own preferences file when made, so its fields show the
 * values stored at that moment. A later saveSetting call changes only the file; a field shows the
 * new value only if the caller also sets it.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * All config sections of the core, made once from preferences by CalldoradoApplication.
 */
public class Configs {
    public final Context context;
    private final AdConfig adConfig;
    private final CallConfig callConfig;
    private final BlockingConfig blockingConfig;
    private final WicConfig wicConfig;
    private final HostAppConfig hostAppConfig;
    private final DebugConfig debugConfig;
    private final DeviceConfig deviceConfig;
    private final ConsentConfig consentConfig;
    private final StatsConfig statsConfig;
    private final FavouriteConfig favouriteConfig;
    private final ColorConfig colorConfig;

    public Configs(Context context) {
        // The same context goes to every section, and each section opens its own preferences file
        // with it.
        this.context = context;
        // No section reads another, so the construction order carries no meaning. Each constructor
        // reads its file on the calling thread.
        adConfig = new AdConfig(context);
        callConfig = new CallConfig(context);
        blockingConfig = new BlockingConfig(context);
        wicConfig = new WicConfig(context);
        hostAppConfig = new HostAppConfig(context);
        debugConfig = new DebugConfig(context);
        deviceConfig = new DeviceConfig(context);
        consentConfig = new ConsentConfig(context);
        statsConfig = new StatsConfig(context);
        favouriteConfig = new FavouriteConfig(context);
        colorConfig = new ColorConfig(context);
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public CallConfig getCallConfig() {
        return callConfig;
    }

    public BlockingConfig getBlockingConfig() {
        return blockingConfig;
    }

    public WicConfig getWicConfig() {
        return wicConfig;
    }

    public HostAppConfig getHostAppConfig() {
        return hostAppConfig;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public ConsentConfig getConsentConfig() {
        return consentConfig;
    }

    public StatsConfig getStatsConfig() {
        return statsConfig;
    }

    public FavouriteConfig getFavouriteConfig() {
        return favouriteConfig;
    }

    public ColorConfig getColorConfig() {
        return colorConfig;
    }
}
