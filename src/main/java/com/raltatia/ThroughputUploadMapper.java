/*
 * Flattens a ThroughputUploadResult into a map keyed by fixed THROUGHPUT_UPLOAD_ names. Speeds,
 * server timestamp, size, status, DNS time and TTFA are always put. The server name and the
 * diagnostic, edge-location, times, cumulative-bytes and events strings appear only when non-null,
 * so an absent key means that field was null.
 */
package com.raltatia;

import java.util.HashMap;
import java.util.Map;

public final class ThroughputUploadMapper implements Converter<ThroughputUploadResult, Map<String, ? extends Object>> {
    @Override
    public final Map<String, ? extends Object> apply(ThroughputUploadResult obj) {
        ThroughputUploadResult result = (ThroughputUploadResult) obj;
        // A new map is built on every call, so results from different calls share nothing.
        HashMap hashMap = new HashMap();
        // These seven unconditional keys are present whatever their values, because HashMap stores
        // a key even when its value is null.
        hashMap.put("THROUGHPUT_UPLOAD_SPEED", result.uploadSpeed);
        hashMap.put("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY", result.uploadSpeedTestBytesOnly);
        String str = result.testServer;
        if (str != null) {
            hashMap.put("THROUGHPUT_UPLOAD_TEST_SERVER", str);
        }
        hashMap.put("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP", result.testServerTimestamp);
        hashMap.put("THROUGHPUT_UPLOAD_TEST_SIZE", result.testSize);
        hashMap.put("THROUGHPUT_UPLOAD_TEST_STATUS", result.testStatus);
        hashMap.put("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME", result.dnsLookupTime);
        hashMap.put("THROUGHPUT_UPLOAD_TTFA", result.ttfa);
        String str2 = result.awsDiagnostics;
        if (str2 != null) {
            hashMap.put("THROUGHPUT_UPLOAD_AWS_DIAGNOSTIC", str2);
        }
        String str3 = result.awsEdgeLocation;
        if (str3 != null) {
            hashMap.put("THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION", str3);
        }
        String str4 = result.times;
        if (str4 != null) {
            hashMap.put("THROUGHPUT_UPLOAD_TIMES", str4);
        }
        String str5 = result.cumulativeBytes;
        if (str5 != null) {
            hashMap.put("THROUGHPUT_UPLOAD_CUMULATIVE_BYTES", str5);
        }
        String str6 = result.events;
        if (str6 != null) {
            hashMap.put("THROUGHPUT_UPLOAD_EVENTS", str6);
        }
        return hashMap;
    }
}
