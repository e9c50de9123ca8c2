/*
 * Holds one video test's parsed settings in final fields, plus three public non-final fields the
 * constructor leaves at their defaults; the getters expose the config id, the monitor flag and
 * substring checks on the media address.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One video test of the configuration (TestConfigParser reads it from "videoTests"): the video's
 * address, its limits, its network and location filters and how its media address is resolved.
 */
public final class ResolverConfig {
    public final int code;
    public final String mediaUrl;
    public final int timeout;
    public final long dataSize;
    public final int repeatLimit;
    public final String label;
    /**
     * The filters are untyped ArrayLists stored as given, so a null filter stays null.
     */
    public final ArrayList mccTestFilter;
    public final ArrayList mccMncTestFilter;
    public final ArrayList ssidTestFilter;
    public final ArrayList networkTypeFilter;
    public final ArrayList locationFilter;
    public final String userAgent;
    public final String pattern;
    public final String urlPattern;
    public final int maxLength;
    public final int index;
    /**
     * Never null: a null argument becomes a fresh empty list.
     */
    public final ArrayList urlDecoderValues;
    public final int configId;
    public final String cookie;
    /**
     * Stored as given, with no null check.
     */
    public final HashMap adaptiveDefaults;
    /** Summary parts CellInfoSnapshot reads; nothing in the configuration fills them. */
    public String trailingLabel;
    public String secondaryLabel;
    /**
     * False unless set after construction, so isActive starts false.
     */
    public boolean monitorMode;

    /**
     * Parameter names differ from the fields: type becomes code, link becomes mediaUrl, size
     * becomes dataSize, consecutiveMax becomes repeatLimit and identifier becomes label.
     */
    public ResolverConfig(int type, String link, int timeout, long size, int consecutiveMax, String identifier,
                          ArrayList mccFilter, ArrayList mccMncFilter, ArrayList ssidFilter, ArrayList networkTypeFilter,
                          ArrayList locationFilter, String userAgent, String pattern, int playbackLength,
                          ArrayList decoderValues, int configId, String cookie, HashMap adaptiveDefaults) {
        this.code = type;
        this.mediaUrl = link;
        this.timeout = timeout;
        this.dataSize = size;
        this.repeatLimit = consecutiveMax;
        this.label = identifier;
        this.mccTestFilter = mccFilter;
        this.mccMncTestFilter = mccMncFilter;
        this.ssidTestFilter = ssidFilter;
        this.networkTypeFilter = networkTypeFilter;
        this.locationFilter = locationFilter;
        this.userAgent = userAgent;
        this.pattern = pattern;
        this.urlPattern = pattern;
        this.maxLength = playbackLength;
        this.index = playbackLength;
        this.urlDecoderValues = decoderValues != null ? decoderValues : new ArrayList();
        this.configId = configId;
        this.cookie = cookie;
        this.adaptiveDefaults = adaptiveDefaults;
    }

    /** The id v_test0 keeps for the last video test run. */
    public final int getTestId() {
        return this.configId;
    }

    public final boolean isActive() {
        return this.monitorMode;
    }

    /** A DASH manifest: runs only where DASH playback is supported. */
    public final boolean isPrimaryGated() {
        // A plain substring test, so ".mpd" anywhere counts, query string included; a null address
        // is never gated.
        return this.mediaUrl != null && this.mediaUrl.contains(".mpd");
    }

    /** An HLS playlist: runs only where HLS playback is supported. */
    public final boolean isSecondaryGated() {
        // Independent of the DASH check: an address containing both ".mpd" and ".m3u8" makes both
        // true.
        return this.mediaUrl != null && this.mediaUrl.contains(".m3u8");
    }
}
