/*
 * Job of type TRIM_DATABASE_TABLES. start runs the base start, passes the owner's job index to the
 * DatabaseTrimmer and marks the job FINISHED. It then reports a TrimDatabaseJob result to the
 * current listener. cancelJob returns the job type name.
 */
package com.raltatia;

import com.raltatia.sdk.data.job.JobType;
import com.raltatia.sdk.domain.job.JobState;

import java.io.IOException;

import org.json.JSONException;

public final class TrimDatabaseTablesJob extends BaseTask {

    public final DatabaseTrimmer jobA;
    public final Helper jobB;
    public final String jobType;

    public TrimDatabaseTablesJob(DatabaseTrimmer jobA, Helper jobB, JobContext jobContext) {
        super(jobContext);
        this.jobA = jobA;
        this.jobB = jobB;
        this.jobType = JobType.TRIM_DATABASE_TABLES.name();
    }

    @Override
    public final void start(String ownerId, String trigger, long nowMs, boolean isReschedule) throws IOException, InterruptedException, JSONException {
        super.start(ownerId, trigger, nowMs, isReschedule);
        // The trimmer receives the index of the owner's job config before the result is built.
        jobA.setIndex(this.getOwner().config.job.index);
        this.startTime = nowMs;
        this.taskName = ownerId;
        this.state = JobState.FINISHED;
        long startTimeMs = nowMs;
        jobB.getClass();
        // nowMs must be wall-clock milliseconds for the elapsed value to make sense; for example,
        // nowMs 1,000 and now 1,250 give 250.
        long endTimeMs = System.currentTimeMillis();
        // The result carries this task's id and the time from the start argument to now.
        TrimDatabaseJob result = new TrimDatabaseJob(getRandomId(), ownerId, endTimeMs - startTimeMs);
        ResultListener filter = this.currentJob;
        // With no listener set, the result is dropped.
        if (filter != null) {
            filter.onJobResult(jobType, result);
        }
    }

    @Override
    public final String cancelJob() {
        return jobType;
    }
}
