/*
 * JobService base that runs each job as a coroutine in the shared manager's scope and cancels that
 * coroutine when the system stops the job.
 */
package com.calldorado.lookup.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.calldorado.lookup.model.DispatcherProvider;
import com.calldorado.lookup.coroutines.CoroutineScopeManager;

import kotlinx.coroutines.Job;

public abstract class CoroutineJobService extends JobService {

    public volatile Job job;

    @Override
    public final boolean onStopJob(JobParameters params) {
        Job job = this.job;
        if (job != null) job.cancel(null);
        // Returning false asks the system not to reschedule the stopped job.
        return false;
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        job = CoroutineScopeManager.launch(DispatcherProvider.getScopeManager(), null, new JobCoroutine(this, params), 3);
        // Returning true tells the system that the work goes on after this method returns.
        return true;
    }
}
