/*
 * A job that, when started, asks its SchedulerInfoSource for scheduler info at the given execution
 * time. It wraps that info in a SchedulerInfoResult with a random id. It then records the start
 * time and task name, marks itself FINISHED and hands the result to currentJob if one is set. Its
 * name comes from JobType.SCHEDULER_INFO and is also what cancelJob returns.
 */
package com.raltatia;

import com.raltatia.sdk.data.job.JobType;
import com.raltatia.sdk.domain.job.JobState;

import java.io.IOException;

import kotlin.random.Random;

import org.json.JSONException;

public final class SchedulerInfoJob extends BaseTask {

    public final String jobName;

    public final SchedulerInfoSource dataProvider;
    public final Helper clock;
    public final JobContext context;

    @Override
    public final void start(String data, String taskId, long executionTime, boolean isJobInitialised)
            throws IOException, InterruptedException, JSONException {
        super.start(data, taskId, executionTime, isJobInitialised);

        long id = Math.abs(Random.Default.nextLong());

        String name = this.jobName;

        // Arguments in order: random id, scheduled execution time, current wall-clock time, data,
        // job name, task id, and the provider's info for the execution time.
        SchedulerInfoResult result = new SchedulerInfoResult(id, executionTime, System.currentTimeMillis(), data, name, taskId, this.dataProvider.getSchedulerInfo(executionTime));
        this.startTime = executionTime;
        this.taskName = data;
        this.state = JobState.FINISHED;

        // With no currentJob the result is built but goes nowhere, though the state is still
        // FINISHED.
        if (this.currentJob != null) {
            this.currentJob.onJobResult(this.jobName, result);
        }
    }

    @Override public final String cancelJob() {
        return this.jobName;
    }

    public SchedulerInfoJob(JobContext jobContext, SchedulerInfoSource resultStore, Helper clock) {
        super(jobContext);

        this.context = jobContext;
        this.dataProvider = resultStore;
        this.clock = clock;
        this.jobName = JobType.SCHEDULER_INFO.name();
    }
}
