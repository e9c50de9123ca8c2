/*
 * Turns task bundles into immediate jobs and runs each started job on a JobSchedulerExecutor that
 * lives as long as the service instance. schedule() builds the job and hands the bundle over as
 * transient extras. onCreate gives the executor a reference to the service under the executor's
 * lock, and onDestroy clears it under the same lock, so code holding that lock sees null once the
 * service is gone.
 */
package com.raltatia.sdk.data.task;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.raltatia.CompatJobService;
import com.raltatia.Executor2;
import com.raltatia.ExecutionTypeBundle;
import com.raltatia.JobSchedulerExecutor;

/**
 * Job service of the task SDK (process :raltatia_sdk, BIND_JOB_SERVICE): each job carries its
 * bundle as transient extras (API 26) and runs on a {@link JobSchedulerExecutor}.
 */
@SuppressLint("NewApi")
public class JobSchedulerTaskExecutorService extends CompatJobService {
    /** Job ids are this base plus the execution type's ordinal, so one type's job replaces its own earlier one only. */
    public static final int JOB_ID_BASE = 0x5a17a000;

    public JobSchedulerExecutor jobExecutor;

    public static void schedule(Context context, Bundle bundle) {
        // The id depends only on the execution type: STOP_MONITORING (ordinal 2) always gets
        // JOB_ID_BASE + 2, and scheduling a job whose id is already pending replaces that job.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID_BASE + ExecutionTypeBundle.get(bundle).ordinal(),
                new ComponentName(context, JobSchedulerTaskExecutorService.class))
                .setTransientExtras(bundle)
                .setOverrideDeadline(0L)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(jobInfo);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        jobExecutor = new JobSchedulerExecutor(new Executor2(this));
        synchronized (jobExecutor.lock) {
            jobExecutor.service = this;
        }
    }

    @Override
    public void onDestroy() {
        synchronized (jobExecutor.lock) {
            jobExecutor.service = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        jobExecutor.submit(new JobSchedulerExecutor.JobTask(jobParameters));
        // Returning true tells the system the work goes on after this method returns, so the job
        // stays held until jobFinished is called for these parameters.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a job it stopped.
        return false;
    }
}
