/*
 * Fixes a job result's six common fields at construction and serves them through Job2's getters,
 * so a subclass only adds its own data and calls this constructor.
 */
package com.raltatia;

/** A job result whose common fields are set when it is made (as the result codecs read them back). */
public abstract class BaseJobResult extends Job2 {
    public final long id;
    public final long taskId;
    public final String taskName;
    public final String jobType;
    public final String dataEndpoint;
    public final long timeOfResult;

    /**
     * Being protected, only subclasses build one; every argument is stored as given, nulls
     * included, with no check.
     */
    protected BaseJobResult(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult) {
        this.id = id;
        this.taskId = taskId;
        this.taskName = taskName;
        this.jobType = jobType;
        this.dataEndpoint = dataEndpoint;
        this.timeOfResult = timeOfResult;
    }

    /**
     * Each override returns its final field unchanged, so the values never change after
     * construction.
     */
    @Override public long getId() { return id; }
    @Override public long getTaskId() { return taskId; }
    @Override public long getTimeOfResult() { return timeOfResult; }
    @Override public String getTaskName() { return taskName; }
    @Override public String getDataEndpoint() { return dataEndpoint; }
    @Override public String getJobType() { return jobType; }
}
