/*
 * Base for tasks that tracks one run's lifecycle state, start time, name, tag and retry flag, plus
 * any in-flight result listener. Both start and stop cancel a listener left from earlier, first
 * through cancelJob and then through the listener's own cancel. Only stop also drops the
 * reference. A random id is drawn lazily on first request and then reused.
 */
package com.raltatia;

import com.raltatia.sdk.domain.job.JobState;

import java.io.IOException;

import kotlin.random.Random;

import org.json.JSONException;

public abstract class BaseTask {
    public final JobContext config;
    /**
     * -1 marks that no id has been drawn yet; getRandomId replaces it on first call.
     */
    public long randomId = -1;
    public boolean retry;
    public JobState state = JobState.READY;
    public ResultListener currentJob = null;
    public long startTime = -1;
    public String taskName = null;
    public String tag = "";
    public TaskOwner owner;

    public BaseTask(JobContext config) {
        this.config = config;
    }

    public abstract String cancelJob();

    public final TaskOwner getOwner() {
        TaskOwner taskOwner = this.owner;
        if (taskOwner != null) {
            return taskOwner;
        }
        return null;
    }

    public final String getTaskName() {
        String str = this.taskName;
        // Falls back to a fixed placeholder until start or stop has set a name.
        return str == null ? "unknown_task_name" : str;
    }

    public void start(String name, String tag, long startTime, boolean retry) throws IOException, InterruptedException, JSONException {
        this.state = JobState.STARTED;
        this.startTime = startTime;
        this.taskName = name;
        this.tag = tag;
        this.retry = retry;
        // A listener still held from an earlier run is cancelled, but start keeps the reference,
        // unlike stop.
        ResultListener resultListener = this.currentJob;
        if (resultListener != null) {
            cancelJob();
            resultListener.cancel();
        }
    }

    public void stop(long startTime, String name) {
        this.startTime = startTime;
        this.taskName = name;
        this.state = JobState.STOPPED;
        ResultListener resultListener = this.currentJob;
        if (resultListener != null) {
            cancelJob();
            resultListener.cancel();
        }
        this.currentJob = null;
    }

    public final long getRandomId() {
        if (this.randomId == -1) {
            // Drawn once and stored, so later calls return the same id for this task.
            this.randomId = Math.abs(Random.Default.nextLong());
        }
        return this.randomId;
    }
}
