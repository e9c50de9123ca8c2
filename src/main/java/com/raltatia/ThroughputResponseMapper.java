/*
 * Flattens a throughput server response into a new HashMap with one entry per field under fixed
 * THROUGHPUT_SERVER_RESPONSE_ keys, returned as a Converter result.
 */
package com.raltatia;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a ThroughputServerResponse instance to a Map. The properties of the
 * instance are added under fixed keys; null strings are left out.
 */
public final class ThroughputResponseMapper implements Converter<ThroughputServerResponse, Map<String, ?>> {
    public ThroughputResponseMapper() {
    }

    @Override
    public Map<String, ?> apply(ThroughputServerResponse throughputServerResponse) {
        // The response is read without a null check, so a null argument throws
        // NullPointerException at the first put.
        ThroughputServerResponse throughputServerResponse2 = throughputServerResponse;
        // HashMap keeps no insertion order, so iterating the returned keys does not follow the
        // order of the puts below.
        Map<String, Object> hashMap = new HashMap<>();
        // Latency, jitter, packet counts and percentages are stored unconditionally, so these keys
        // appear in every result whatever their values.
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_MIN_LATENCY", throughputServerResponse2.minLatency);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_MAX_LATENCY", throughputServerResponse2.maxLatency);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_AVG_LATENCY", throughputServerResponse2.avgLatency);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_MIN_JITTER", throughputServerResponse2.minJitter);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_MAX_JITTER", throughputServerResponse2.maxJitter);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_AVG_JITTER", throughputServerResponse2.avgJitter);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_PACKETS_SENT", throughputServerResponse2.packetsSent);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_PACKETS_DISCARDED", throughputServerResponse2.packetsDiscarded);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_PACKETS_DISCARD_PERCENTAGE", throughputServerResponse2.packetsDiscardPercentage);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_PACKETS_LOST", throughputServerResponse2.packetsLost);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_PACKETS_LOST_PERCENTAGE", throughputServerResponse2.packetsLostPercentage);
        String str = throughputServerResponse2.testServer;
        // A null test server leaves the key absent instead of mapping it to null, so consumers
        // should check for absence.
        if (str != null) {
            hashMap.put("THROUGHPUT_SERVER_RESPONSE_TEST_SERVER", str);
        }
        // Config, status and DNS fields, like the metrics above, are always added.
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_CONFIG_NUMBER_OF_PACKETS", throughputServerResponse2.configNumberOfPackets);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_CONFIG_PACKET_SIZE", throughputServerResponse2.configPacketSize);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_CONFIG_PACKET_DELAY", throughputServerResponse2.configPacketDelay);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_TEST_STATUS", throughputServerResponse2.testStatus);
        hashMap.put("THROUGHPUT_SERVER_RESPONSE_DNS_LOOKUP_TIME", throughputServerResponse2.dnsLookupTime);
        // The four text fields below follow the same rule: each key is present only when its
        // string is non-null.
        String str2 = throughputServerResponse2.sentTimes;
        if (str2 != null) {
            hashMap.put("THROUGHPUT_SERVER_RESPONSE_SENT_TIMES", str2);
        }
        String str3 = throughputServerResponse2.receivedTimes;
        if (str3 != null) {
            hashMap.put("THROUGHPUT_SERVER_RESPONSE_RECEIVED_TIMES", str3);
        }
        String str4 = throughputServerResponse2.receivedPackets;
        if (str4 != null) {
            hashMap.put("THROUGHPUT_SERVER_RESPONSE_RECEIVED_PACKETS", str4);
        }
        String str5 = throughputServerResponse2.events;
        if (str5 != null) {
            hashMap.put("THROUGHPUT_SERVER_RESPONSE_EVENTS", str5);
        }
        // Each call returns a new map, so callers can change it without affecting other results.
        return hashMap;
    }
}
