package com.raltatia;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Null fields are left out of the map, not stored as null. Both JSON arrays are stored as their
 * JSON text.
 */
public final class TraceRouteResultMapper implements Converter<TraceRouteResult, Map<String, ? extends Object>> {
    @Override
    public final Map<String, ? extends Object> apply(TraceRouteResult obj) {
        TraceRouteResult traceRouteResult = (TraceRouteResult) obj;
        HashMap hashMap = new HashMap();
        // TIME is the only key that is always present.
        hashMap.put("TIME", traceRouteResult.timeOfResult);
        String events = null;
        JSONArray tracerouteArray = traceRouteResult.traceroute;
        String traceroute = tracerouteArray != null ? tracerouteArray.toString() : null;
        if (traceroute != null) {
            hashMap.put("TRACEROUTE", traceroute);
        }
        JSONArray eventsArray = traceRouteResult.events;
        if (eventsArray != null) {
            events = eventsArray.toString();
        }
        if (events != null) {
            hashMap.put("TR_EVENTS", events);
        }
        String endpoint = traceRouteResult.endpoint;
        if (endpoint != null) {
            hashMap.put("TR_ENDPOINT", endpoint);
        }
        String ipAddress = traceRouteResult.ipAddress;
        if (ipAddress != null) {
            hashMap.put("TR_IP_ADDRESS", ipAddress);
        }
        return hashMap;
    }
}
