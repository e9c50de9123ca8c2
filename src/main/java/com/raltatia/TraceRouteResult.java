package com.raltatia;

import org.json.JSONArray;

/** A traceroute result: the hops and events (JSON arrays), the endpoint traced and its IP address. */
public final class TraceRouteResult extends Job2 {
    public final long id;
    public final long taskId;
    public final String taskName;
    public final String jobType;
    public final String dataEndpoint;
    public final long timeOfResult;
    public final JSONArray traceroute;
    public final JSONArray events;
    public final String endpoint;
    public final String ipAddress;

    public TraceRouteResult(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult,
                            JSONArray traceroute, JSONArray events, String endpoint, String ipAddress) {
        this.id = id;
        this.taskId = taskId;
        this.taskName = taskName;
        this.jobType = jobType;
        this.dataEndpoint = dataEndpoint;
        this.timeOfResult = timeOfResult;
        this.traceroute = traceroute;
        this.events = events;
        this.endpoint = endpoint;
        this.ipAddress = ipAddress;
    }

    @Override public long getId() { return id; }
    @Override public long getTaskId() { return taskId; }
    @Override public long getTimeOfResult() { return timeOfResult; }
    @Override public String getTaskName() { return taskName; }
    @Override public String getDataEndpoint() { return dataEndpoint; }
    @Override public String getJobType() { return jobType; }
}
