/*
 * Runs one video playback measurement job and reports its result once. start picks a configured
 * video item by weighted random draw and maps its platform text to a label. It then chooses
 * resource getters, builds a TestConfig and VideoPlayerSession, resolves the video URL and checks
 * the ExoPlayer module, the URL and connectivity. After that it starts the helper threads,
 * timeouts and monitors and prepares the media source. The calling thread then blocks on initLatch
 * until VideoTestListener.onResult or stop counts it down, and finishResult publishes the outcome,
 * guarded by resultReported so concurrent callers report at most once.
 */
package com.raltatia

import android.app.Application
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementStatus
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.MediaSourceType
import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.data.task.dependencies.Dependency
import com.raltatia.sdk.domain.job.JobState
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

/**
 * Passes the application context, a new PlayerEventHandler and a new DnsResolver to
 * BaseSpeedTest2, and implements Clock.PlayerCallback so start can register this job as the
 * player's callback.
 */
class VideoTestJob(
    val dependencies: Dependencies,
    val statusReporter: JobTracker,
    clock: Helper,
    resultRepository: ResultRepository,
    taskParams: JobContext,
    val settings: SdkVersionInfo,
    val trafficMonitor: ThroughputMonitor?,
    val connectionChecker: ExoPlayerVersion,
    val resourceLoader: ResourceLoader,
    val threadFactory: ThreadFactory?,
    val mediaStore: MediaStore,
    val resultListener: ResultListener?,
    val analyticsSink: AnalyticsSink?,
    val remoteConfig: RemoteConfig?,
    val dependencyChecker: DependencyChecker,
    val dependencyResolver: DependencyResolver
) : BaseSpeedTest2(dependencies.context.applicationContext as Application, taskParams, PlayerEventHandler(), clock,
    dependencies.releasable, DnsResolver(), statusReporter), Clock.PlayerCallback {

    /**
     * Read only by finishResult, which stores traffic and events under taskId before the result is
     * handed to the listener.
     */
    val resultRepository: ResultRepository = resultRepository

    val jobTypeName = JobType.VIDEO.name

    /**
     * Written by VideoTestListener.onResult. If it is still null when finishResult runs, the job
     * reports lastError and ends in JobState.ERROR.
     */
    var videoTestResult: VideoTestResult? = null

    var session: VideoPlayerSession? = null

    /**
     * The count of one is released by onResult or by stop. The latch is never reset, so once it
     * reaches zero any later await returns immediately.
     */
    val initLatch = CountDownLatch(1)

    /**
     * Cleared at the start of each run and claimed with compareAndSet in finishResult, so only the
     * first of the finishing calls from stop and start reports.
     */
    private val resultReported = AtomicBoolean(false)

    /**
     * Holds the latest message from onVideoError; it is sent to the listener only when no
     * measurement result arrived.
     */
    var lastError = "unknown"

    /**
     * Installed as testConfig.listener in start, so player callbacks reach this job's result and
     * error fields.
     */
    val videoListener = VideoTestListener(this)

    override fun jobName(): String {
        return jobTypeName
    }

    /**
     * Stops the player and reports before the base stop runs. If no result has arrived yet, that
     * report is an error with lastError.
     */
    override fun stop(id: Long, triggerType: String) {
        session?.player?.stopPlayer()
        finishResult()
        super.stop(id, triggerType)

        // Releases a start call blocked in await; that call's own finishResult then returns early
        // because resultReported is already set.
        initLatch.countDown()
    }

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun start(
        id: String,
        trigger: String,
        delayInMs: Long,
        isRerun: Boolean
    ) {
        // The base start runs first, and the flag is reset after it so that a reused instance can
        // report again.
        super.start(id, trigger, delayInMs, isRerun)
        resultReported.set(false)

        val videoTestConfig = taskConfig().testConfig
        val config = videoTestConfig.videoConfig

        // The resolver and player component are freshly created from their factories on every
        // start.
        val testConfig = TestConfig(
            dependencies.context,
            connectionChecker,
            resourceLoader,
            settings,
            threadFactory,
            mediaStore,
            clock,
            dependencies.resolverFactory.create(dependencies.context),
            dependencies.playerComponentFactory.create(dependencies.playerComponentConfig),
            dependencies.settings,
            dependencies.networkStateRepository,
            trafficMonitor,
            dependencies.threadFactory
        )

        val videoChannel = config.videoConfigItems

        // Weighted random pick of the video item to test
        val random = Random().nextInt(100) + 1
        // Holds the running total of the probabilities of the items already passed, so item i owns
        // the draws in (total, total + probability].
        var cumulativeProbability = 0
        var selectedVideoIndex = -1

        for (i in 0..videoChannel.size - 1) {
            val configItem = videoChannel[i]
            val channelProbability = configItem.probability

            // Worked example: probabilities 30 and 70 with a draw of 45. Item 0 covers 1..30 and
            // misses, the total becomes 30, and item 1 covers 31..100 and is chosen.
            if (random > cumulativeProbability && random <= cumulativeProbability + channelProbability) {
                selectedVideoIndex = i
                break
            }

            cumulativeProbability += channelProbability
        }

        val videoItem = videoChannel[selectedVideoIndex]
        val videoBufferSource = videoItem.platform
        val resource = videoItem.resource
        val quality = videoItem.quality
        val manifest = videoItem.manifest

        // Combines the chosen item's own fields with the timeouts, seek flag and parser version
        // shared by all items.
        val videoTestConfig2 = VideoTestConfig(
            videoItem.probability,
            videoBufferSource,
            resource,
            quality,
            config.testLengthMs,
            config.globalTimeoutMs,
            config.initialisationTimeoutMs,
            config.bufferingTimeoutMs,
            config.seekingTimeoutMs,
            config.videoInfoRequestTimeoutMs,
            config.seekEnabled,
            config.youtubeParserVersion,
            manifest,
            videoItem.ignoreScreenResolutionProbability
        )

        val videoResourceGetter: VideoResourceGetter?
        val remoteResourceGetter: RemoteResourceGetter?

        val platformName = videoBufferSource.uppercase(Locale.US)
        // Labels are tested top to bottom with contains, so platform text containing two labels
        // takes the earlier one. Uppercasing with Locale.US keeps the match independent of the
        // device language; unmatched text becomes UNKNOWN.
        val channelPrefix = when {
            platformName.contains("YOUTUBE") -> "YOUTUBE"
            platformName.contains("FACEBOOK") -> "FACEBOOK"
            platformName.contains("NETFLIX") -> "NETFLIX"
            platformName.contains("RALTATIA") -> "RALTATIA"
            platformName.contains("CLOUDFRONT") -> "CLOUDFRONT"
            platformName.contains("CLOUDFLARE") -> "CLOUDFLARE"
            platformName.contains("GOOGLECLOUD") -> "GOOGLECLOUD"
            platformName.contains("AKAMAI") -> "AKAMAI"
            platformName.contains("TWITCH") -> "TWITCH"
            else -> "UNKNOWN"
        }
        // Only three labels get a format. One comes from config, one is a fixed page pattern with
        // %s for the resource, and TWITCH passes the resource through unchanged. A null format
        // later makes the raw resource string the URL.
        val urlFormat = when (channelPrefix) {
            "YOUTUBE" -> config.youtubeUrlFormat
            "FACEBOOK" -> "https://www.facebook.com/facebook/videos/%s"
            "TWITCH" -> "%s"
            else -> null
        }

        val resourceUtilsGetter = dependencies.videoResourceFactory
        val parserVersion = config.youtubeParserVersion

        // The parser version decides the getter. Version 4 pairs the preferred-quality selector
        // with a format filter, version 5 uses the client config, and every other version uses
        // ForceVideoSelector. Only version 4 gets the preferred-quality format selector.
        if (channelPrefix == "YOUTUBE") {
            val formatSelector: VideoFormatSelector = if (parserVersion != 4) {
                VideoFormatSelector()
            } else {
                PreferredVideoFormatSelector(config.preferredQuality)
            }
            val clientConfig = config.youtubeClientConfig
            val clientVersion = config.youtubeClientVersion
            videoResourceGetter = when (parserVersion) {
                4 -> DownloadRateMaxSelector(
                    resourceUtilsGetter.networkStateRepository,
                    resourceUtilsGetter.httpClient,
                    quality,
                    manifest,
                    formatSelector,
                    VideoFormatFilter(config.formatFilterRule),
                    clientVersion,
                    resourceUtilsGetter.responseParser
                )
                5 -> AlternativeVideoResourceGetter(
                    resourceUtilsGetter.networkStateRepository,
                    resourceUtilsGetter.httpClient,
                    quality,
                    manifest,
                    formatSelector,
                    clientConfig,
                    resourceUtilsGetter.responseParser
                )
                else -> ForceVideoSelector(
                    resourceUtilsGetter.networkStateRepository,
                    resourceUtilsGetter.httpClient,
                    quality,
                    manifest,
                    formatSelector,
                    resourceUtilsGetter.responseParser
                )
            }
        } else if (channelPrefix == "FACEBOOK") {
            // This getter takes no format selector or manifest, only the quality and the shared
            // HTTP tools.
            videoResourceGetter = FacebookVideoResourceGetter(
                resourceUtilsGetter.networkStateRepository,
                resourceUtilsGetter.httpClient,
                quality,
                resourceUtilsGetter.responseParser
            )
        } else {
            // Platforms other than these two have no local getter, so their URL comes from the
            // remote getter or from the raw resource.
            videoResourceGetter = null
        }

        // Passed to RemoteResourceGetter to describe which platform, quality and resource the test
        // uses.
        val vh = VideoTestDescriptor(channelPrefix, quality, resource)

        val remoteEndpoint = config.remoteResolverEndpoint
        val analyticsSink = this.analyticsSink
        // An extractor exists only when an analytics sink was supplied; the FACEBOOK extractor
        // also reads the sink's event store and device info.
        val videoInfoExtractor: VideoInfoExtractor? = if (analyticsSink != null) {
            when (channelPrefix) {
                "FACEBOOK" -> FacebookVideoInfoExtractor(analyticsSink.eventStore, analyticsSink.deviceInfo)
                "YOUTUBE" -> YoutubeVideoInfoExtractor()
                "TWITCH" -> TwitchVideoInfoExtractor()
                else -> null
            }
        } else {
            null
        }

        // A remote getter is built only for the three labels that have a URL format, and only when
        // the quality contains ADAPTIVE or LIVE. For example, TWITCH with HD_ADAPTIVE gets one,
        // while TWITCH with 720P gets null.
        val isExoPlayerResourceAvailable = when (channelPrefix) {
            "TWITCH", "YOUTUBE", "FACEBOOK" -> {
                if (quality.contains("ADAPTIVE") || quality.contains("LIVE")) {
                    RemoteResourceGetter(
                        resourceUtilsGetter.networkStateRepository,
                        resourceUtilsGetter.httpClient,
                        resultListener,
                        vh,
                        remoteEndpoint,
                        videoInfoExtractor,
                        remoteConfig,
                        resourceUtilsGetter.responseParser
                    )
                } else {
                    null
                }
            }
            else -> null
        }
        remoteResourceGetter = isExoPlayerResourceAvailable

        "videoConfigItem: " + videoItem
        "videoTestConfig: " + videoTestConfig2

        "videoPlatform: " + channelPrefix
        "urlFormat: " + urlFormat
        "videoResourceGetter: " + videoResourceGetter?.javaClass?.simpleName
        "remoteResourceGetter: " + if (remoteResourceGetter == null) null else "d2"

        testConfig.testLengthMs = config.testLengthMs
        testConfig.videoTestConfig = videoTestConfig2
        // The values are packed in the fixed order min, max, buffer for playback, buffer after
        // rebuffer; reordering them changes which value lands in each slot.
        testConfig.bufferSizes = intArrayOf(
            config.minBufferMs,
            config.maxBufferMs,
            config.bufferForPlaybackMs,
            config.bufferForPlaybackAfterRebufferMs
        )

        // Declared var because the ignore-resolution flag may be replaced below through copy.
        var videoTestConfigItem = config.playerSettings
        val ignoreDeviceScreenResolution = videoTestConfigItem.ignoreDeviceScreenResolution
        val probability = videoItem.ignoreScreenResolutionProbability

        // A probability of 0 to 100 overrides the player setting: a draw of 1..100 sets ignore
        // when probability >= draw. For example, 30 ignores the resolution for draws 1..30, while
        // 0 never and 100 always ignores it. Values outside the range keep the configured flag.
        if (probability in 0..100) {
            val random = Random().nextInt(100) + 1

            val ignoreResolution = probability >= random
            "Override ignoreDeviceScreenResolution with $ignoreResolution"
            videoTestConfigItem = videoTestConfigItem.copy(
                ignoreDeviceScreenResolution = ignoreResolution
            )
        } else {
            "IgnoreDeviceScreenResolution is " + ignoreDeviceScreenResolution
        }

        testConfig.playerSettings = videoTestConfigItem
        testConfig.platform = channelPrefix
        testConfig.playerApi = "EXO-PLAYER-API"

        // The session receives both getters, so the player side can use the same resolution
        // choices made here.
        session = VideoPlayerSession(
            testConfig,
            channelPrefix,
            resource,
            urlFormat,
            videoResourceGetter,
            config.testLengthMs,
            remoteResourceGetter
        )

        "initialisePlayerReadyListener $testConfig"
        (session?.player as? TestConfig)?.playerCallback = this

        // An empty string stands in for a missing format, so the blank checks below route those
        // platforms to the raw resource.
        val url = urlFormat ?: ""
        val videoResource: VideoResource
        // Resolution order: the remote getter when it exists, the URL is non-blank and
        // Clock.usesRemoteUrl agrees; otherwise the local getter. A null from either getter falls
        // back to ForceVideoUrlSelector.
        if (remoteResourceGetter != null && url.isNotBlank() && Clock.usesRemoteUrl(channelPrefix, parserVersion)) {
            videoResource = remoteResourceGetter.getRemoteResource(resource, url) ?: ForceVideoUrlSelector()
        } else if (videoResourceGetter != null && url.isNotBlank()) {
            videoResource = videoResourceGetter.getResource(resource, url) ?: ForceVideoUrlSelector()
        } else {
            videoResource = VideoResource(resource)
        }

        // Set before onTestStarted and before the player is initialised, so every later callback
        // reaches VideoTestListener.
        testConfig.listener = videoListener

        // Cleared so that a config reused from an earlier stopped run starts in the running state.
        testConfig.stopped.set(false)

        val mediaSourceType = testConfig.getMediaSourceType(videoResource)
        var libraryVerified = true

        // Checks that the ExoPlayer module for the media source type is present
        if (mediaSourceType == MediaSourceType.DASH) {
            try {
                // Naming the class forces it to load, so a missing ExoPlayer DASH module raises a
                // LinkageError here instead of during playback. Types other than DASH and HLS skip
                // both checks.
                DashMediaSource::class.java.name
            } catch (ignored: LinkageError) {
                libraryVerified = false
            }
        } else if (mediaSourceType == MediaSourceType.HLS) {
            try {
                HlsMediaSource::class.java.name
            } catch (ignored: LinkageError) {
                libraryVerified = false
            }
        }

        if (!libraryVerified) {
            // Produces codes such as DASH_LIBRARY_UNAVAILABLE; the non-null assertion holds
            // because the flag is false only inside the DASH and HLS branches.
            testConfig.setError(mediaSourceType!!.name + "_LIBRARY_UNAVAILABLE")
            testConfig.stopTest()
        } else {
            // A missing URL is split into two codes, depending on whether remote resolution
            // applied to this platform and parser version.
            if (!videoResource.hasUrl()) {
                if (Clock.usesRemoteUrl(testConfig.platform, testConfig.videoTestConfig.youtubeParserVersion)) {
                    testConfig.setError("EMPTY_URL_RESOLVED_REMOTELY")
                    testConfig.stopTest()
                } else {
                    testConfig.setError("EMPTY_URL")
                    testConfig.stopTest()
                }
            } else {
                val networkValidator = testConfig.networkStateRepository

                // Connectivity is checked before any thread, timeout or monitor is started, so a
                // failed check leaves nothing to clean up.
                if (!networkValidator.isConnected()) {
                    testConfig.setError("NO_CONNECTION")
                    testConfig.stopTest()
                } else {
                    val videoTestUrlData = videoResource.url

                    Thread.currentThread().id
                    Looper.myLooper()
                    Looper.getMainLooper()

                    testConfig.videoUrl = videoTestUrlData
                    // uptimeMillis is monotonic, so later elapsed times are unaffected by changes
                    // to the wall clock.
                    testConfig.testStartTime = SystemClock.uptimeMillis()

                    testConfig.listener?.onTestStarted()

                    val playerThreadFactory = testConfig.threadFactory
                    // A new progress thread is created only when none exists or the old one was
                    // interrupted, so a live thread from an earlier run is reused. Priority 10 is
                    // Thread.MAX_PRIORITY.
                    if (testConfig.progressThread == null || testConfig.progressThread!!.isInterrupted) {
                        testConfig.progressThread = playerThreadFactory.newThread(testConfig.progressRunnable)
                        testConfig.progressThread!!.priority = 10
                        testConfig.progressThread!!.name = "PROGRESS-UPDATER-THREAD"
                        testConfig.progressThread!!.start()
                    }

                    val videoUrlValidator = UrlCheckListener(testConfig)
                    // The URL check runs on AsyncTask's shared thread pool, in parallel with the
                    // player initialisation that follows.
                    UrlChecker.CheckTask(videoUrlValidator).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        videoTestUrlData)

                    testConfig.logEvent("START_INITIALISATION", null)
                    // Recorded just before initialisePlayer, so the initialisation time measured
                    // from it includes player setup.
                    testConfig.initialisationStartTime = SystemClock.uptimeMillis()

                    testConfig.initialisePlayer()

                    val globalTimeout = testConfig.videoTestConfig.globalTimeoutMs
                    // The global timeout applies only when positive; zero or a negative value
                    // disables both the posted runnable and the scheduled timeout.
                    if (globalTimeout > 0L) {
                        testConfig.globalTimeoutMs = globalTimeout

                        Handler(testConfig.handlerThread.looper).post(GlobalTimeoutRunnable(testConfig))

                        testConfig.scheduleTimeout("GLOBAL_TIMEOUT", globalTimeout.toInt())
                    }

                    // The remaining timeouts are always scheduled. toInt keeps the low 32 bits, so
                    // a value above 2147483647 ms would become a different, possibly negative,
                    // delay.
                    testConfig.initialisationTimeoutMs = testConfig.videoTestConfig.initialisationTimeoutMs

                    testConfig.scheduleTimeout("INITIALISATION_TIMEOUT", testConfig.initialisationTimeoutMs.toInt())

                    testConfig.bufferingTimeoutMs = testConfig.videoTestConfig.bufferingTimeoutMs

                    testConfig.scheduleTimeout("BUFFERING_TIMEOUT", testConfig.bufferingTimeoutMs.toInt())
                    testConfig.scheduleTimeout("SEEKING_TIMEOUT", testConfig.videoTestConfig.seekingTimeoutMs.toInt())
                    testConfig.videoInfoRequestTimeoutMs = testConfig.videoTestConfig.videoInfoRequestTimeoutMs
                    testConfig.scheduleTimeout("VIDEO_INFO_REQUEST_TIMEOUT", testConfig.videoInfoRequestTimeoutMs.toInt())

                    // The bitrate check runs on the same handler thread as the global timeout
                    // runnable, so the two never run at the same time.
                    val checkBitrate = BitrateCheckRunnable(testConfig)
                    Handler(testConfig.handlerThread.looper).post(checkBitrate)

                    val listener = testConfig.eventHandler

                    val videoUrlHandler = ConnectionChangeListener(testConfig, listener)

                    // Connection changes are forwarded through ConnectionChangeListener to the
                    // player's event handler; the monitor runs on a thread from the player thread
                    // factory.
                    val connectionMonitor = ConnectionMonitor(networkValidator, videoUrlHandler, playerThreadFactory)
                    testConfig.connectionMonitor = connectionMonitor
                    connectionMonitor.start()

                    // The callback is attached before request is called, so a fast response is not
                    // lost.
                    val videoInfoSuccessCallback = VideoInfoCallback(testConfig, listener)
                    val videoInfoRequest = testConfig.videoInfoRequester

                    videoInfoRequest.callback = videoInfoSuccessCallback
                    videoInfoRequest.request(testConfig.videoInfoUrl)

                    val checkbandwidth = TrafficStatsReader()
                    val trafficTimer = TrafficStatsListener(testConfig)

                    val trafficStatsMonitor = TrafficStatsMonitor(checkbandwidth, trafficTimer)
                    testConfig.trafficStatsMonitor = trafficStatsMonitor

                    val trafficThread = trafficStatsMonitor.thread
                    // Uses the same create-if-absent-or-interrupted rule as the progress thread,
                    // so one traffic thread runs per monitor.
                    if (trafficThread == null || trafficThread.isInterrupted) {
                        trafficStatsMonitor.thread = playerThreadFactory.newThread(TrafficStatsRunnable(trafficStatsMonitor))
                        trafficStatsMonitor.thread!!.name = "TRAFFIC-STATS-THREAD"
                        trafficStatsMonitor.thread!!.start()
                    }

                    // Runs last, after listeners, timeouts and monitors are in place, so every
                    // event from media preparation is observed.
                    testConfig.prepareMediaSource(videoResource)
                }
            }
        }

        // There is no time limit. await returns only when onResult or stop counts down, or throws
        // InterruptedException if this thread is interrupted.
        initLatch.await()

        this.taskId = delayInMs
        this.taskName = id
        
        // FINISHED is set before finishResult, which overwrites it with ERROR when no measurement
        // result arrived.
        this.state = JobState.FINISHED

        finishResult()
    }

    /**
     * Publishes the outcome once per run: an error when no result exists, otherwise a
     * VideoJobResult built from the measurement plus ExoPlayer version and module availability.
     */
    fun finishResult() {
        // compareAndSet makes concurrent calls from stop and start safe to race; only the call
        // that flips the flag from false to true continues.
        if (!resultReported.compareAndSet(false, true)) {
            return
        }

        // Detaching the player listener keeps callbacks that arrive after reporting from changing
        // this job's fields.
        session?.player?.listener = null

        val videoTestResult = this.videoTestResult
        val jobType = jobTypeName

        // The error path notifies onError with lastError, which is unknown if the player never
        // reported an error, and marks the job ERROR without saving traffic or events.
        if (videoTestResult == null) {
            val delayInMs = this.taskId
            val id = stopped()
            val triggerType = listener
            if (triggerType != null) {
                triggerType.onError(jobType, lastError)
            }
            this.taskId = delayInMs
            this.taskName = id
            this.state = JobState.ERROR
            return
        }

        val duration = startTest()
        val delayInMs = this.taskId
        val id = stopped()
        val triggerType = dataEndpoint

        // Mean and peak bitrate are multiplied by 1000 but the standard deviation is not; for
        // example, a mean of 2.5 becomes 2500.0.
        val result = VideoJobResults.VideoJobResult(
            duration,
            delayInMs,
            id,
            jobTypeName,
            triggerType,
            System.currentTimeMillis(),
            videoTestResult.initialisationTime,
            videoTestResult.bufferingTime,
            videoTestResult.playingTime,
            videoTestResult.seekingTime,
            videoTestResult.bufferingEventCount,
            videoTestResult.seekingEventCount,
            videoTestResult.platform,
            videoTestResult.resource,
            videoTestResult.host,
            videoTestResult.ipAddress,
            videoTestResult.videoUrl,
            videoTestResult.testDuration,
            videoTestResult.timedOut,
            videoTestResult.videoType,
            videoTestResult.isLive,
            videoTestResult.traffic,
            videoTestResult.events,
            videoTestResult.bytesDownloaded,
            videoTestResult.bytesUploaded,
            videoTestResult.resolution,
            videoTestResult.width,
            videoTestResult.height,
            videoTestResult.mimeType,
            videoTestResult.bitrate,
            videoTestResult.droppedFrames,
            videoTestResult.bitrateMean * 1000.0,
            videoTestResult.bitrateStdDev,
            1000.0 * videoTestResult.bitratePeak,
            videoTestResult.qualitySwitchCount,
            videoTestResult.qualityIncreaseCount,
            videoTestResult.qualityDecreaseCount,
            videoTestResult.quality,
            videoTestResult.errorCode,
            videoTestResult.firstFrameTime,
            videoTestResult.errorMessage,
            dependencyResolver.getVersion(Dependency.EXOPLAYER),
            DependencyChecker.isDependencyAvailable(Dependency.EXOPLAYER_DASH),
            connectionChecker.getVersion(),
            DependencyChecker.isDependencyAvailable(Dependency.EXOPLAYER_HLS),
            connectionChecker.getHlsVersion(),
            videoTestResult.isRemoteUrl)

        // Traffic and events are saved under taskId before onJobResult, so stored data exists when
        // the listener receives the result.
        val networkType = this.taskId
        val availableResolutions = videoTestResult.traffic
        resultRepository.saveTraffic(networkType, availableResolutions)

        resultRepository.saveEvents(this.taskId, videoTestResult.events)

        val triggerType2 = listener
        // Skipped without error when no listener is set; the saved data remains in the repository.
        triggerType2?.onJobResult(jobType, result)
    }

    /**
     * Turns player callbacks into job state: only onResult and onVideoError change fields, and the
     * other callbacks are ignored.
     */
    class VideoTestListener(val job: VideoTestJob) : JobCallback {
        override fun onBufferingStarted() { }

        /**
         * Copies the measurement into a new VideoTestResult. Bitrate statistics are copied only
         * when present, otherwise the result keeps its defaults.
         */
        override fun onResult(measurement: VideoTestMeasurement) {
            val result = VideoTestResult()
            result.testDuration = measurement.testDuration
            result.initialisationTime = measurement.initialisationTime
            result.bufferingTime = measurement.bufferingTime
            result.platform = measurement.platform
            result.resource = measurement.resource
            result.quality = measurement.quality
            result.timedOut = measurement.timedOut
            result.seekingTime = measurement.seekingTime
            result.playingTime = measurement.playingTime
            result.seekingEventCount = measurement.seekingEventCount
            result.bufferingEventCount = measurement.bufferingEventCount
            result.host = measurement.host
            result.videoUrl = measurement.videoUrl
            result.ipAddress = measurement.ipAddress
            result.events = measurement.events
            result.traffic = measurement.traffic
            result.bytesDownloaded = measurement.bytesDownloaded
            result.bytesUploaded = measurement.bytesUploaded
            result.resolution = measurement.resolution
            result.height = measurement.height
            result.width = measurement.width
            result.mimeType = measurement.mimeType
            result.bitrate = measurement.bitrate
            result.droppedFrames = measurement.droppedFrames
            result.errorMessage = measurement.errorMessage
            result.isRemoteUrl = measurement.isRemoteUrl
            val postTestData = measurement.bitrateStats
            if (postTestData != null) {
                result.bitrateMean = postTestData.bitrateMean
                result.bitrateStdDev = postTestData.bitrateStdDev
                result.bitratePeak = postTestData.bitratePeak
                result.qualitySwitchCount = postTestData.qualitySwitchCount
                result.qualityIncreaseCount = postTestData.qualityIncreaseCount
                result.qualityDecreaseCount = postTestData.qualityDecreaseCount
            }

            result.errorCode = measurement.errorCode
            result.firstFrameTime = measurement.firstFrameTime
            result.isLive = measurement.isLive
            result.videoType = measurement.videoType

            // Assigned before countDown, since a latch count-down happens-before the return of
            // await, so start's finishResult sees this result.
            this.job.videoTestResult = result

            "result: $result"
            this.job.initLatch.countDown()
        }

        override fun onCustomEvent(status: VideoMeasurementStatus) {
            "onCustomEvent: $status"
        }

        override fun onPlayerReady() { }

        override fun onTestStarted() { }

        override fun onTestStopped() { }

        /**
         * Only the latest message is kept, and it is used only when the job ends without a result.
         */
        override fun onVideoError(s: String) {
            "onVideoError: $s"
            this.job.lastError = s
        }
    }

}
