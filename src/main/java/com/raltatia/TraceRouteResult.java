/*
 * Carries a finished traceroute job. The six common values go to the BaseJobResult constructor,
 * and the four traceroute values are stored as given in public final fields. The JSON arrays keep
 * the same objects the caller passed in.
 */
package com.raltatia;

import org.json.JSONArray;

/** A traceroute result: the hops and events (JSON arrays), the endpoint traced and its IP address. */
public final class TraceRouteResult extends BaseJobResult {
    public final JSONArray traceroute;
    public final JSONArray events;
    public final String endpoint;
    public final String ipAddress;

    public TraceRouteResult(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult,
                            JSONArray traceroute, JSONArray events, String endpoint, String ipAddress) {
        super(id, taskId, taskName, jobType, dataEndpoint, timeOfResult);
        this.traceroute = traceroute;
        this.events = events;
        this.endpoint = endpoint;
        this.ipAddress = ipAddress;
    }
}
