/*
 * The base of measurement jobs. start first runs the BaseTask bookkeeping, then onStart records
 * the run's name, endpoint, id, manual flag and start time before the subclass measures.
 * elapsedTime reads the injected clock against started, so before onStart it returns the raw clock
 * time. completeTask marks the job FINISHED and releases the releasable; onProgress forwards
 * progress to the tracker under jobName.
 */
package com.raltatia

import android.app.Application
import com.raltatia.sdk.domain.job.JobState

/**
 * A measurement job of a task: [start] (run by JobExecutor) hands the task's name, data endpoint
 * and id to [onStart], where the subclass measures; results go to the task ([listener]).
 */
abstract class BaseSpeedTest2(
    val application: Application,
    jobContext: JobContext,
    val eventHandler: PlayerEventHandler,
    val clock: Helper,
    val releasable: Releasable,
    val resolver: Resolver,
    val tracker: JobTracker,
) : BaseTask(jobContext) {
    var dataEndpoint: String = ""
    var taskId: Long = 0L
    /** When the job started (ms). */
    var started: Long = 0L
    var isManualExecution: Boolean = false
    /** The time since the job started (ms). */
    val elapsedTime: Long get() = clock.currentTimeMillis() - started
    /** Set when the connection changed while the job ran; the result then reports CONNECTION_CHANGED. */
    @Volatile var networkChanged: Boolean = false

    /**
     * This is null whenever BaseTask has no current job.
     */
    val listener: ResultListener? get() = currentJob

    abstract fun jobName(): String

    override fun cancelJob(): String = jobName()

    override fun start(name: String, tag: String, startTime: Long, retry: Boolean) {
        super.start(name, tag, startTime, retry)
        // The endpoint comes from the current job only when that job is a Filter, and is empty
        // otherwise. The id is the name parsed as a number: "42" gives 42 and "speed" gives 0. The
        // retry flag is passed on as isManualExecution.
        onStart(name, (currentJob as? Filter)?.dataEndpoint ?: "", name.toLongOrNull() ?: 0L, retry)
    }

    open fun onStart(taskName: String, endpoint: String, taskId: Long, isManualExecution: Boolean) {
        this.taskName = taskName
        this.dataEndpoint = endpoint
        this.taskId = taskId
        this.isManualExecution = isManualExecution
        // The start time is taken after the other fields are set, so elapsedTime counts from this
        // point.
        this.started = clock.currentTimeMillis()
    }

    /** The settings of the task that owns this job. */
    fun taskConfig(): TaskOwnerConfig = getOwner().config

    /** The result's id. */
    fun startTest(): Long = getRandomId()

    /** The name of the task the result belongs to. */
    fun stopped(): String = getTaskName()

    /** The tag of this run of the task. */
    fun extraInfo(): String = tag

    fun completeTask(taskId: Long, taskName: String?) {
        this.state = JobState.FINISHED
        // The release happens after the state is already FINISHED.
        releasable.release()
    }

    open fun onProgress(progressInMs: Long, progressInPercent: String) {
        tracker.onProgress(jobName(), progressInMs, progressInPercent)
    }
}
