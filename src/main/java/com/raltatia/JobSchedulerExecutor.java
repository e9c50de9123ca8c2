/*
 * Adapts BaseTask2 to JobScheduler: each JobTask carries the JobParameters of one scheduled job,
 * and finishJob reports that job finished to the service. The service field is set from outside
 * and may be null, in which case finishing does nothing.
 */
package com.raltatia;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;

import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService;

import kotlin.Unit;

@SuppressLint({"NewApi"})
public final class JobSchedulerExecutor extends BaseTask2<JobSchedulerExecutor.JobTask> {
    public JobSchedulerTaskExecutorService service;
    public final Object lock = new Object();

    public static final class JobTask extends BaseTask2.Task {
        public final JobParameters jobParameters;

        public JobTask(JobParameters jobParameters) {
            // The job's transient extras become the base task's input.
            super(jobParameters.getTransientExtras());
            this.jobParameters = jobParameters;
        }
    }

    public JobSchedulerExecutor(Executor2 executor) {
        super(executor);
    }

    @Override
    public final void finishJob(BaseTask2.Task task) {
        Unit unit;
        JobTask jobTask = (JobTask) task;
        synchronized (this.lock) {
            JobSchedulerTaskExecutorService jobSchedulerTaskExecutorService = this.service;
            if (jobSchedulerTaskExecutorService == null) {
                unit = null;
            } else {
                // Passing false tells JobScheduler not to reschedule; the lock makes the read of
                // service and this call atomic with other code holding the same lock.
                jobSchedulerTaskExecutorService.jobFinished(jobTask.jobParameters, false);
                unit = Unit.INSTANCE;
            }
        }
    }
}
