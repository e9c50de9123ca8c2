package com.raltatia;

import com.raltatia.sdk.data.job.JobType;

import org.json.JSONObject;

/**
* This job requests trimming of the database tables via job execution.
*/
public final class TrimDatabaseJob extends Job2 {
  public final long id;

  public final String name;

  public final long delay;

  public final long createdAt;

  public final String type;

  public TrimDatabaseJob(
      final long jobID,
      final String jobName,
      final long eventDelay
  ) {
    id = jobID;
    name = jobName;
    delay = eventDelay;
    // The creation time is fixed at construction, not when the job runs.
    createdAt = System.currentTimeMillis();
    // The type is always TRIM_DATABASE_TABLES, whatever the name or id.
    type = JobType.TRIM_DATABASE_TABLES.name();
  }

  public final String getParams() {
    // Empty because this job carries no parameters.
    return "";
  }

  @Override public final void writeJson(final JSONObject jsonObject) {
    // The TrimDatabaseJob has no actual params to put into the job
  }

  @Override public final long getTimeOfResult() {
    return createdAt;
  }

  @Override public final String getJobType() {
    return type;
  }

  @Override public final long getId() {
    return id;
  }

  @Override public final String getTaskName() {
    return name;
  }

  public final long getDelay() {
    return delay;
  }
}
