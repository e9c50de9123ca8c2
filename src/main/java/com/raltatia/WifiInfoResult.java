package com.raltatia;

/** A Wi-Fi information result: the information elements of the connected access point (JSON text), null when none. */
public final class WifiInfoResult extends Job2 {
    public final long id;
    public final long taskId;
    public final long timeOfResult;
    public final String taskName;
    public final String dataEndpoint;
    public final String jobType;
    public final String informationElements;

    public WifiInfoResult(long id, long taskId, long timeOfResult, String taskName, String dataEndpoint, String jobType, String informationElements) {
        this.id = id;
        this.taskId = taskId;
        this.timeOfResult = timeOfResult;
        this.taskName = taskName;
        this.dataEndpoint = dataEndpoint;
        this.jobType = jobType;
        this.informationElements = informationElements;
    }

    @Override public long getId() { return id; }
    @Override public long getTaskId() { return taskId; }
    @Override public long getTimeOfResult() { return timeOfResult; }
    @Override public String getTaskName() { return taskName; }
    @Override public String getDataEndpoint() { return dataEndpoint; }
    @Override public String getJobType() { return jobType; }
}
