/*
 * Carries one server report as immutable values. The constructor copies each of its 21 arguments
 * into the final field of the same name and derives nothing, so the percentages are stored as
 * passed, not computed from the counts. Many neighbouring parameters share a type, such as the six
 * latency and jitter doubles, so arguments passed in the wrong order still compile. Keeping the
 * declared order is the only guard.
 */
package com.raltatia;

/**
 * What a UDP throughput test's server reported back: latency and jitter (ms), packets sent,
 * discarded and lost (and as percentages), the server, the test's packet settings, its status and
 * DNS lookup time (ms), and the sent/received times, received packets and events (text).
 */
public final class ThroughputServerResponse {
    public final double minLatency;
    public final double maxLatency;
    public final double avgLatency;
    public final double minJitter;
    public final double maxJitter;
    public final double avgJitter;
    public final int packetsSent;
    public final int packetsDiscarded;
    public final double packetsDiscardPercentage;
    public final int packetsLost;
    public final double packetsLostPercentage;
    public final String testServer;
    public final int configNumberOfPackets;
    public final int configPacketSize;
    public final long configPacketDelay;
    public final int testStatus;
    public final int dnsLookupTime;
    /**
     * These four texts are kept as given, with no parsing or checking here, so their format is
     * whatever the producer wrote.
     */
    public final String sentTimes;
    public final String receivedTimes;
    public final String receivedPackets;
    public final String events;

    public ThroughputServerResponse(double minLatency, double maxLatency, double avgLatency, double minJitter, double maxJitter,
                                    double avgJitter, int packetsSent, int packetsDiscarded, double packetsDiscardPercentage,
                                    int packetsLost, double packetsLostPercentage, String testServer, int configNumberOfPackets,
                                    int configPacketSize, long configPacketDelay, int testStatus, int dnsLookupTime,
                                    String sentTimes, String receivedTimes, String receivedPackets, String events) {
        this.minLatency = minLatency;
        this.maxLatency = maxLatency;
        this.avgLatency = avgLatency;
        this.minJitter = minJitter;
        this.maxJitter = maxJitter;
        this.avgJitter = avgJitter;
        this.packetsSent = packetsSent;
        this.packetsDiscarded = packetsDiscarded;
        this.packetsDiscardPercentage = packetsDiscardPercentage;
        this.packetsLost = packetsLost;
        this.packetsLostPercentage = packetsLostPercentage;
        this.testServer = testServer;
        this.configNumberOfPackets = configNumberOfPackets;
        this.configPacketSize = configPacketSize;
        this.configPacketDelay = configPacketDelay;
        this.testStatus = testStatus;
        this.dnsLookupTime = dnsLookupTime;
        this.sentTimes = sentTimes;
        this.receivedTimes = receivedTimes;
        this.receivedPackets = receivedPackets;
        this.events = events;
    }
}
