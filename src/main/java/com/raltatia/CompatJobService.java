/*
 * Bridges the platform job scheduler to subclasses. On API 26 and above, onBind creates one
 * JobServiceEngine on first bind and reuses it afterwards; the engine forwards start and stop
 * callbacks to the abstract onStartJob and onStopJob, and jobFinished reports completion through
 * that same engine. On API 25 and below, binding returns null and jobFinished does nothing.
 */
package com.raltatia;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public abstract class CompatJobService extends Service {
    /**
     * Set on the first bind on API 26+. jobFinished dereferences it, so on those versions onBind
     * must have run before jobFinished is called.
     */
    public JobServiceEngine engine;

    public abstract boolean onStartJob(JobParameters jobParameters);

    public abstract boolean onStopJob(JobParameters jobParameters);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (Build.VERSION.SDK_INT >= 26) {
            this.engine.jobFinished(job, needsReschedule);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        if (Build.VERSION.SDK_INT <= 25) {
            return null;
        }
        if (this.engine == null) {
            this.engine = new JobServiceEngine(this) {
                @Override
                public final boolean onStartJob(JobParameters parameters) {
                    return CompatJobService.this.onStartJob(parameters);
                }

                @Override
                public final boolean onStopJob(JobParameters parameters) {
                    return CompatJobService.this.onStopJob(parameters);
                }
            };
        }
        return this.engine.getBinder();
    }
}
