/*
 * Holds a task's definition and its live state, and its jobs report back through the
 * ResultListener methods. Each reported result is inserted at once, which is why flush has nothing
 * to do. State moves from READY to STOPPED, ERROR or FINISHED as stop and the callbacks run.
 */
package com.raltatia

import com.raltatia.sdk.domain.task.TaskState

/**
 * A task: its jobs ([subtasks]) run one after another by [JobExecutor] at its [schedule]. The
 * results the jobs report are serialised into the store's [JobResultTable], tagged with the task.
 */
class Filter @JvmOverloads constructor(
    val id: String,
    val name: String,
    val dataEndpoint: String,
    val executionTriggers: List<Any>,
    val interruptionTriggers: List<Any>,
    val schedule: ScheduleJob,
    val subtasks: List<BaseTask>,
    val connectivity: ConnectivityChecker,
    val dataStore: DataStore,
    val config: JobConfig,
    val ownerResolver: OwnerResolver,
    val dispatcher: TaskDispatcher? = null,
    val persistent: Boolean = false,
    val isNetworkIntensive: Boolean = false,
    val useCrossTaskDelay: Boolean = false,
    val rescheduleOnFailFromThisTaskOnwards: String = "",
    val downloadLimit: Long = 0L,
    val uploadLimit: Long = 0L,
    val appStatusMode: DataUsageLimitType = DataUsageLimitType.DEFAULT,
    val excludedFromSdkDataUsageLimits: Boolean = true,
    val crossTaskDelayGroups: List<Any> = emptyList(),
    val priority: Int = 0,
    val wifiSsidRegex: String? = null,
) : ResultListener {
    /**
     * Volatile so that a state set on one thread is seen by other threads reading it.
     */
    @Volatile var state: TaskState = TaskState.READY
    var session: TaskSession? = null
    var startDelay: Long = 0L
    var randomId: String = ""
    val resultTable = JobResultTable()

    fun describe(): String = "Task $name ($id)"

    /** Stops the task's jobs; [interrupted] tells whether an interruption trigger stopped it. */
    fun stop(interrupted: Boolean) {
        // Marks the task stopped before its jobs are, then stops each job with one shared
        // timestamp and the task's name.
        state = TaskState.STOPPED
        val now = config.clock.currentTimeMillis()
        for (task in subtasks) task.stop(now, name)
    }

    /** Results are stored as they are reported, so nothing is pending when SEND_RESULTS runs. */
    fun flush() {
    }

    override fun onJobResult(jobName: String, result: Job2) {
        dataStore.insert(resultTable, resultTable.toContentValues(result))
    }

    override fun onJobFinished(jobName: String, result: Job2?) {
        // FINISHED only when no job is STARTED; an empty subtask list counts as all done.
        if (subtasks.all { it.state != com.raltatia.sdk.domain.job.JobState.STARTED }) {
            state = TaskState.FINISHED
        }
    }

    override fun onError(jobName: String, message: String) {
        // A later onJobFinished with no job STARTED replaces ERROR with FINISHED.
        state = TaskState.ERROR
    }

    override fun onProgress(jobName: String, result: Job2) {
    }

    override fun cancel() {
    }
}
