/*
 * Runs a latency measurement as one subtask of a job. start builds a SpeedTestRunner from the
 * resolved config, runs it and blocks on a latch until the runner calls onLatencyDone.
 * updateResult turns the current SpeedMeasurementResult into a LatencyResult holding the lowest
 * positive per-sample median speed and the converted samples. After the wait, start reports that
 * result to currentJob, marks itself FINISHED, saves the converted samples through the reporter
 * and tells the job it has finished. stop cancels the runner and detaches its listener before the
 * base stop.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest
import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult
import com.raltatia.sdk.common.measurements.speedtest.SpeedTestRunner
import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.domain.job.JobState
import java.util.concurrent.CountDownLatch

internal class LatencyTestJob(
    context: Application,
    factory: Dependencies,
    settings: NetworkMonitor,
    networkProvider: SettingsProvider,
    resultParser: ConfigResolver,
    dataStore: ResultConverter,
    reporter: ResultSaver,
    clock: Helper,
    configProvider: ConnectionRequestPair,
    jobManager: Logger2,
    jobContext: JobContext
) : BaseTask(jobContext),
    SpeedTestRunner.SampleListener,
    BaseSpeedTest.BaseSpeedTestListener {

    val context: Context = context
    val factory: Dependencies = factory
    val settings: NetworkTypeProvider = settings
    val networkProvider: SettingsProvider = networkProvider
    val resultParser: ConfigResolver = resultParser
    val dataStore: ResultConverter = dataStore
    val reporter: ResultSaver = reporter

    val clock: Helper = clock
    val configProvider: ConnectionRequestPair = configProvider
    val jobManager: Logger2 = jobManager

    /**
     * Made anew in each start; its count() goes into the result, or -1 while it is null.
     */
    var taskContext: UploadStats? = null
    var speedTest: SpeedTestRunner? = null
    var speedMeasurementResult: SpeedMeasurementResult? = null
    /**
     * Set only by updateResult and read by start once the latch opens.
     */
    var latencyResult: LatencyResult? = null

    /**
     * Count of one, made anew by each start(). Only onLatencyDone counts it down, so start() does
     * not return until that callback runs for its own run.
     */
    var latch = CountDownLatch(1)
    val jobName = JobType.LATENCY.name

    override fun onStart() {
    }

    override fun stop(timeout: Long, reason: String) {
        speedTest?.cancel()
        // Clearing the listener keeps the cancelled runner from calling back into this task.
        speedTest?.listener = null
        super.stop(timeout, reason)
    }

    override fun start(jobId: String, taskId: String, jobType: Long, isInitial: Boolean) {
        super.start(jobId, taskId, jobType, isInitial)
        latch = CountDownLatch(1)

        // Connection info comes from the owner's schedule, so the owner must already be set;
        // JobRunnable sets it before calling start.
        val connectionInfo = getOwner().schedule.connectionInfo

        val speedTestConfig = resultParser.resolve(connectionInfo)

        this.taskContext = UploadStats(configProvider.request, configProvider.listener)

        val connectivity = settings.networkType
        val state = networkProvider.getSettings().latencyConfig

        val samples = mutableListOf<SpeedMeasurementResult.SpeedSample>()
        // The same network type fills both connectivity arguments of the result.
        val result = SpeedMeasurementResult(connectivity, connectivity, samples)

        this.speedMeasurementResult = result

        val servers = speedTestConfig.servers
        // serverCount is 0 when the config lists no servers.
        val serverCount = if (servers != null) servers.size else 0

        getOwner().schedule.networkInfo

        val networkTypeResolver = factory.resolverFactory.create(factory.context)
        val runner = SpeedTestRunner(speedTestConfig.timeoutMs, serverCount, speedTestConfig, PlayerEventHandler(), factory.releasable, networkTypeResolver, factory.probe, factory.scheduler, factory.threadFactory)

        this.speedTest = runner

        // Both listener slots point at this task, so the runner's callbacks arrive at onResult,
        // onProgress, onLatencyDone and onError below.
        runner.listener = this
        runner.progressListener = this
        runner.initialize(context)
        // The result passed in is the same object already held in speedMeasurementResult.
        runner.execute(result)

        // Blocks until the runner reports that the latency test is done
        latch.await()

        // updateResult set latencyResult in onLatencyDone just before the latch opened.
        val r = this.latencyResult
        if (r != null) {
            val job = currentJob
            if (job != null) {
                job.onJobResult(jobName, r)
            }
        }

        // Mark the job as finished
        this.startTime = jobType
        this.taskName = jobId
        this.state = JobState.FINISHED

        // The samples are converted again here; nothing is saved when none of them converts.
        val results = getResults()

        if (results.size > 0) {
            reporter.saveResults(this.startTime, results)
        }

        val st = speedTest
        if (st != null) {
            // The runner is detached after saving, so later callbacks no longer reach this task.
            st.listener = null
        }

        val job2 = currentJob
        if (job2 != null) {
            // Called after saving, even when latencyResult is null and no result was reported
            // above.
            job2.onJobFinished(jobName, this.latencyResult)
        }
    }

    override fun onFinish() {
    }

    override fun onError(e: Exception) {
        "Latency unknown error: $e"
        this.jobManager.logError()
    }

    override fun onLatencyDone() {
        updateResult()

        "latencyResult: $latencyResult"

        // Counting down after updateResult makes the new result visible to the thread waiting in
        // start.
        latch.countDown()
    }

    fun getResults(): List<ResultItem> {
        val r = this.speedMeasurementResult
        val samples = r?.samples

        return if (r != null && samples != null) {

            val items = mutableListOf<ResultItem>()

            samples.forEach {

                val item = dataStore.upload(it)
                // Null conversions are dropped; a non-null value of another type throws
                // ClassCastException.
                if (item != null) items += item as ResultItem
            }

            items
        } else emptyList()
    }

    override fun cancelJob(): String? {
        // JobRunnable compares this name with JobType names; LATENCY never equals SEND_RESULTS, so
        // this task never triggers a flush.
        return jobName
    }

    override fun onProgress(result: SpeedMeasurementResult?) {
    }

    override fun onResult(result: SpeedMeasurementResult?) {
        // Intermediate results are used only when retry is set; otherwise only onLatencyDone
        // produces the result.
        if (!this.retry) return
        if (result != null) {
            this.speedMeasurementResult = result
            updateResult()
            val task = this.latencyResult

            if (task != null) {
                val job = currentJob
                if (job != null) {
                    job.onJobResult(jobName, task)
                }
            }
        }
    }

    fun updateResult() {
        val tid = getRandomId()
        val triggerType = this.startTime
        val triggerName = this.tag
        val taskName = this.taskName
        val t = System.currentTimeMillis()
        val taskId = jobName
        val count = if (this.taskContext != null) this.taskContext!!.count() else -1

        var speedMedian: Int? = null

        val r = this.speedMeasurementResult

        if (r != null) {

            val measurements = r.samples
            val size = measurements.size

            val medians = arrayOfNulls<Float>(size)

            when {
                measurements.isNotEmpty() -> {

                    for (i in 0 until size) {
                        // Each sample's median is the 50th percentile of its speed values.
                        medians[i] = SpeedMeasurementResult.percentile(50, measurements[i].speed)
                    }

                    var fastest = Float.MAX_VALUE

                    for (i in 0 until size) {

                        val median = medians[i]

                        // Keeps the smallest positive median and skips null, zero and negative
                        // ones; e.g. medians 0, 12.4 and 8.6 give 8.6.
                        if (median != null && median < fastest && median > 0) fastest = median
                    }

                    // No positive median leaves MAX_VALUE and gives -1, while 8.6 rounds to 9; an
                    // empty sample list also gives -1, and a null result leaves speedMedian null.
                    if (fastest == Float.MAX_VALUE) speedMedian = Math.round(-1f) else speedMedian = Math.round(fastest)
                }
                else -> {
                    speedMedian = -1
                }
            }
        }

        val summary = r?.summary
        val latencyResults = getResults()

        // dataEndpoint is used only when currentJob is a Filter; otherwise it is an empty string.
        this.latencyResult = LatencyResult(tid, triggerType, triggerName, taskId, taskName, t, count, speedMedian, latencyResults, summary,
            (currentJob as? Filter)?.dataEndpoint ?: "")
    }
}
