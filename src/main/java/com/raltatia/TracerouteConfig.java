/*
 * Copies the traceroute settings out of a ConfigurationContainer when the object is built, so
 * later changes to the container do not reach a config that already exists. Only the first hop
 * depends on the network: the cellular value is taken when ConnectionInformation2 reports a
 * cellular connection, and the Wi-Fi value is taken otherwise.
 */
package com.raltatia;

/** The traceroute settings of one test, taken from the configuration when the test is queued. */
public final class TracerouteConfig {
    public final boolean enabled;
    public final int maxHopCount;
    public final int nodeTimeout;
    public final int testTimeout;
    public final int testCount;
    public final int firstHop;

    public TracerouteConfig(ConfigurationContainer config) {
        this.enabled = config.tracerouteEnabled;
        this.maxHopCount = config.tracerouteMaxHopCount;
        this.nodeTimeout = config.tracerouteNodeTimeout;
        this.testTimeout = config.tracerouteTestTimeout;
        this.testCount = config.tracerouteTestCount;
        this.firstHop = ConnectionInformation2.isCellularConnected(com.raltatia.sdk.framework.AppContext.context)
                ? config.tracerouteFirstHopCellular : config.tracerouteFirstHopWifi;
    }
}
