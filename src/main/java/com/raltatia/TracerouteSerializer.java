/*
 * Converts TraceRouteResult to and from JSONObject. The shared task fields go through
 * ResultJsonCodec, and the traceroute-specific data sits under the TRACEROUTE, TR_EVENTS,
 * TR_ENDPOINT and TR_IP_ADDRESS keys. Checked exceptions such as JSONException are rethrown
 * unchanged through sneakyThrow.
 */
package com.raltatia;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TracerouteSerializer extends ResultJsonCodec<TraceRouteResult> {
    @Override
    public final Object fromJson(Object obj) {
        try {
            JSONObject json = (JSONObject) obj;
            ResultJsonCodec.TaskResult taskResult = ResultJsonCodec.fromJson(json);
            // optString returns an empty string for a missing key. For the stored arrays it
            // returns their JSON text, which is parsed back below, and an empty string maps to a
            // null array.
            String traceroute = json.optString("TRACEROUTE");
            String events = json.optString("TR_EVENTS");
            String endpoint = json.optString("TR_ENDPOINT");
            String ipAddress = json.optString("TR_IP_ADDRESS");
            long id = taskResult.id;
            long taskId = taskResult.taskId;
            String taskName = taskResult.taskName;
            String dataEndpoint = taskResult.dataEndpoint;
            long time = taskResult.timeOfResult;
            String jobType = taskResult.jobType;
            JSONArray tracerouteArray = traceroute.isEmpty() ? null : new JSONArray(traceroute);
            JSONArray eventsArray = events.isEmpty() ? null : new JSONArray(events);
            return new TraceRouteResult(id, taskId, taskName, jobType, dataEndpoint, time, tracerouteArray, eventsArray, endpoint, ipAddress);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object toJson(Object obj) {
        try {
            TraceRouteResult traceRouteResult = (TraceRouteResult) obj;
            JSONObject json = ResultJsonCodec.toJson(traceRouteResult);
            // TIME is written here in addition to whatever the shared toJson writes.
            json.put("TIME", traceRouteResult.timeOfResult);
            JSONArray traceroute = traceRouteResult.traceroute;
            // Null members are omitted. fromJson reads an omitted array back as null and an
            // omitted string as "", so a null endpoint round-trips as "".
            if (traceroute != null) {
                json.put("TRACEROUTE", traceroute);
            }
            JSONArray events = traceRouteResult.events;
            if (events != null) {
                json.put("TR_EVENTS", events);
            }
            String endpoint = traceRouteResult.endpoint;
            if (endpoint != null) {
                json.put("TR_ENDPOINT", endpoint);
            }
            String ipAddress = traceRouteResult.ipAddress;
            if (ipAddress != null) {
                json.put("TR_IP_ADDRESS", ipAddress);
            }
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it. The unchecked type parameter lets checked
     * exceptions escape without a throws clause, and the RuntimeException return type lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
