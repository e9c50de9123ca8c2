package com.raltatia

import android.app.Application
import com.raltatia.sdk.data.job.JobType

/**
 * Makes the job of a [JobType] that a task config names, with what that job needs; a type it has
 * no job for gives null (JobFactory drops it).
 */
class JobResolver(
    val jobContext: JobContext,
    val trimmer: DatabaseTrimmer,
    val schedulerInfoSource: SchedulerInfoSource,
    val dependencies: Dependencies,
) {
    fun createTask(jobType: JobType, taskName: String): BaseTask? = when (jobType) {
        JobType.TRIM_DATABASE_TABLES -> TrimDatabaseTablesJob(trimmer, jobContext.clock, jobContext)
        JobType.SCHEDULER_INFO -> SchedulerInfoJob(jobContext, schedulerInfoSource, jobContext.clock)
        JobType.THROUGHPUT_DOWNLOAD -> ThroughputDownloadTest(jobContext.context.applicationContext as Application, dependencies, jobContext.clock,
            jobContext, PlayerEventHandler(), dependencies.releasable, DnsResolver(), JobTracker { _, _, _ -> })
        else -> null
    }
}
