/*
 * Holds one dynamic test setting as plain public fields. The constructor copies each of its
 * twenty-six arguments into the field of the same name. Every field except tracerouteConfig is
 * final, so a built setting changes only when its traceroute part is attached later. The five
 * filter lists and the server JSON are kept by reference, so readers see the very objects the
 * builder passed.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One throughput/server-response test setting: the conditions it runs under (MCC-MNC, MCC, SSID,
 * location and network type filters, the minimum delta between tests and a monthly data quota) and
 * what it runs (size, timeouts, servers and URLs). ConfigurationContainer builds the default one and
 * one per dynamic test entry of the configuration.
 */
public final class DynamicTestConfig {
    /**
     * Raw ArrayList, so the element type is not fixed here and readers must cast each element to
     * whatever the builder stored; the same holds for the four filter lists below.
     */
    public final ArrayList mccMncTestFilter;
    public final ArrayList mccTestFilter;
    public final ArrayList ssidTestFilter;
    public final ArrayList locationFilter;
    public final ArrayList networkTypeFilter;
    public final TTQoSTestSize throughputTestSize;
    public final int downloadTimeout;
    public final int uploadTimeout;
    /**
     * This delta and monthlyQuota are long while the timeouts and packet settings are int; the
     * unit is whatever the builder passed.
     */
    public final long minThroughputTestDelta;
    public final long monthlyQuota;
    public final String id;
    public final JSONObject qtServers;
    public final String downloadUrl;
    public final String uploadUrl;
    public final String uploadHttpMethod;
    public final String serverResponseUrl;
    public final int serverResponseTestPacketSize;
    public final int serverResponseTestPacketCount;
    public final int serverResponseTestTimeout;
    public final int serverResponseTestPacketDelay;
    public final int dltpPostDelay;
    public final int ultpPostDelay;
    public final int srPostDelay;
    /**
     * The range of the upload URL's random suffix, the same setting HttpTestConfig holds as
     * urlSuffixRange.
     */
    public final int uploadUrlSuffixRange;
    public final int downloadMonitorCollectionRate;
    public final int uploadMonitorCollectionRate;
    /** Set when the test is queued (ActiveMeasurements.runQosTests). */
    public TracerouteConfig tracerouteConfig;

    /**
     * Arguments are positional and many share a type: the String arguments downloadUrl, uploadUrl,
     * uploadHttpMethod and serverResponseUrl come one after another, and so do the ten ints from
     * serverResponseTestPacketSize to uploadMonitorCollectionRate. Swapping two of them still
     * compiles, so keep every call in exactly this order.
     */
    public DynamicTestConfig(ArrayList mccMncTestFilter,
                             ArrayList mccTestFilter,
                             ArrayList ssidTestFilter,
                             ArrayList locationFilter,
                             ArrayList networkTypeFilter,
                             TTQoSTestSize throughputTestSize,
                             int downloadTimeout,
                             int uploadTimeout,
                             long minThroughputTestDelta,
                             long monthlyQuota,
                             String id,
                             JSONObject qtServers,
                             String downloadUrl,
                             String uploadUrl,
                             String uploadHttpMethod,
                             String serverResponseUrl,
                             int serverResponseTestPacketSize,
                             int serverResponseTestPacketCount,
                             int serverResponseTestTimeout,
                             int serverResponseTestPacketDelay,
                             int dltpPostDelay,
                             int ultpPostDelay,
                             int srPostDelay,
                             int uploadUrlSuffixRange,
                             int downloadMonitorCollectionRate,
                             int uploadMonitorCollectionRate) {
        // Plain assignment with no checks: null lists, zero or negative timeouts and a zero quota
        // are stored as given. A caller that later changes a list it passed also changes this
        // setting.
        this.mccMncTestFilter = mccMncTestFilter;
        this.mccTestFilter = mccTestFilter;
        this.ssidTestFilter = ssidTestFilter;
        this.locationFilter = locationFilter;
        this.networkTypeFilter = networkTypeFilter;
        this.throughputTestSize = throughputTestSize;
        this.downloadTimeout = downloadTimeout;
        this.uploadTimeout = uploadTimeout;
        this.minThroughputTestDelta = minThroughputTestDelta;
        this.monthlyQuota = monthlyQuota;
        this.id = id;
        this.qtServers = qtServers;
        this.downloadUrl = downloadUrl;
        this.uploadUrl = uploadUrl;
        this.uploadHttpMethod = uploadHttpMethod;
        this.serverResponseUrl = serverResponseUrl;
        this.serverResponseTestPacketSize = serverResponseTestPacketSize;
        this.serverResponseTestPacketCount = serverResponseTestPacketCount;
        this.serverResponseTestTimeout = serverResponseTestTimeout;
        this.serverResponseTestPacketDelay = serverResponseTestPacketDelay;
        this.dltpPostDelay = dltpPostDelay;
        this.ultpPostDelay = ultpPostDelay;
        this.srPostDelay = srPostDelay;
        this.uploadUrlSuffixRange = uploadUrlSuffixRange;
        this.downloadMonitorCollectionRate = downloadMonitorCollectionRate;
        this.uploadMonitorCollectionRate = uploadMonitorCollectionRate;
    }
}
