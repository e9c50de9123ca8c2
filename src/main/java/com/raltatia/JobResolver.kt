/*
 * Builds a new job on each call for the given type. Each branch creates that job's own helpers,
 * while the context, clock, settings provider, data store and one ConnectivityProvider come from
 * the resolver. Latency and upload-speed jobs get a converter that turns each server sample into a
 * ResultItem tagged with the task's name and data endpoint. Any type not listed maps to null.
 */
package com.raltatia

import android.app.Application
import com.raltatia.sdk.data.job.JobType
import kotlin.random.Random

/**
 * Makes the job of a [JobType] that a task config names, with what that job needs; a type it has
 * no job for gives null (JobFactory drops it).
 */
class JobResolver(
    val jobContext: JobContext,
    val trimmer: DatabaseTrimmer,
    val schedulerInfoSource: SchedulerInfoSource,
    val dependencies: Dependencies,
    val settingsProvider: SettingsProvider,
    val dataStore: DataStore,
) {
    /**
     * Created once per resolver, so every latency and upload-speed job it makes shares this
     * provider.
     */
    val connectivity = ConnectivityProvider(jobContext.context)

    /** Stores each server's latency sample as a [ResultItem] of the task, for its data endpoint. */
    fun sampleConverter(taskName: String, dataEndpoint: String) = ResultConverter { sample ->
        ResultItem(Math.abs(Random.nextLong()), taskName, JobType.LATENCY.name, dataEndpoint, jobContext.clock.currentTimeMillis(), sample.server, sample.speed)
    }

    fun createTask(jobType: JobType, taskName: String, dataEndpoint: String): BaseTask? = when (jobType) {
        JobType.TRIM_DATABASE_TABLES -> TrimDatabaseTablesJob(trimmer, jobContext.clock, jobContext)
        JobType.SCHEDULER_INFO -> SchedulerInfoJob(jobContext, schedulerInfoSource, jobContext.clock)
        // The throughput jobs cast the application context to Application, and each gets its own
        // event handler, DNS resolver and a tracker lambda that does nothing.
        JobType.THROUGHPUT_DOWNLOAD -> ThroughputDownloadTest(jobContext.context.applicationContext as Application, dependencies, jobContext.clock,
            jobContext, PlayerEventHandler(), dependencies.releasable, DnsResolver(), JobTracker { _, _, _ -> })
        JobType.THROUGHPUT_UPLOAD -> ThroughputUploadTest(jobContext.context.applicationContext as Application, dependencies, jobContext.clock,
            jobContext, PlayerEventHandler(), dependencies.releasable, DnsResolver(), JobTracker { _, _, _ -> })
        JobType.THROUGHPUT_ICMP -> PingTest(jobContext.context.applicationContext as Application, SpeedTestFactory(), jobContext.clock,
            jobContext, PlayerEventHandler(), dependencies.releasable, DnsResolver(), JobTracker { _, _, _ -> })
        JobType.LATENCY -> LatencyTestJob(jobContext.context.applicationContext as Application, dependencies, connectivity, settingsProvider,
            ConfigResolver(settingsProvider), sampleConverter(taskName, dataEndpoint), ResultSaver(dataStore), jobContext.clock,
            ConnectionRequestPair(connectivity, settingsProvider), Logger2(), jobContext)
        // A new ExecutionContext per job, so the CRCs and samples one upload-speed job keeps are
        // not visible to another.
        JobType.UPLOAD_SPEED -> UploadSpeedTask(jobContext.context.applicationContext as Application, dependencies, ConfigResolver(settingsProvider),
            sampleConverter(taskName, dataEndpoint), ExecutionContext(), settingsProvider, connectivity, jobContext.clock,
            ConnectionRequestPair(connectivity, settingsProvider), ErrorReporter { Logger2().logError() }, jobContext)
        JobType.VIDEO -> VideoTestJob(dependencies, JobTracker { _, _, _ -> }, jobContext.clock, ResultRepository(), jobContext, dependencies.settings,
            null, ExoPlayerVersion, ResourceLoader(jobContext.context), null, MediaStore(), null, null, null,
            DependencyChecker(jobContext.context), DependencyResolver(ExoPlayerVersion))
        // Uses the same data store that the latency job's ResultSaver writes to.
        JobType.SEND_RESULTS -> SendResultsJob(jobContext, dataStore)
        else -> null
    }
}
