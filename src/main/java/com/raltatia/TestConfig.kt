package com.raltatia

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementStatus
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.MediaSourceType
import com.raltatia.sdk.data.video.ExoPlayerVideoPlayerSource
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The player of a video test: plays the video with ExoPlayer ([ExoPlayerVideoPlayerSource]) on its
 * own [handlerThread], keeps the test's timeouts, events, traffic and bitrate samples, and at the end
 * ([finish], once) hands its [VideoTestMeasurement] to the [listener]. Times are ms of uptime.
 */
class TestConfig(
    val context: Context,
    val exoPlayerVersion: ExoPlayerVersion,
    val resourceLoader: ResourceLoader,
    val settings: SdkVersionInfo,
    val threadProvider: ThreadFactory?,
    val mediaStore: MediaStore,
    val clock: Helper,
    val connectionTypeProvider: NetworkGenerationSource,
    val playerComponent: PlayerComponentFactory.PlayerComponent,
    val deviceSettings: SdkVersionInfo,
    val networkStateRepository: ConnectivityProvider,
    val trafficMonitor: ThroughputMonitor?,
    val threadFactory: ThreadFactory
) : Clock(), VideoPlayerSourceBase.Listener {
    var playerCallback: PlayerCallback? = null
    var testLengthMs = 0L
    lateinit var videoTestConfig: VideoTestConfig
    /** Minimum and maximum buffer, buffer before playback and after a rebuffer (ms). */
    var bufferSizes = IntArray(4)
    var playerSettings = PlayerSettings()
    var platform = ""
    var playerApi = ""
    /** True until the test starts and again once it has ended. */
    val stopped = AtomicBoolean(true)

    var videoUrl = ""
        set(value) {
            field = value
            videoInfoUrl = value
            host = Uri.parse(value).host
        }
    var videoInfoUrl = ""
    var testStartTime = 0L
    var initialisationStartTime = 0L
    var globalTimeoutMs = 0L
    var globalTimeoutStartTime = 0L
    var initialisationTimeoutMs = 0L
    var bufferingTimeoutMs = 0L
    var videoInfoRequestTimeoutMs = 0L

    val handlerThread = HandlerThread("VIDEO-PLAYER-THREAD").apply { start() }
    val handler = Handler(handlerThread.looper)
    val eventHandler = PlayerEventHandler()
    var connectionMonitor: ConnectionMonitor? = null
    val videoInfoRequester = VideoInfoRequester(threadFactory, ThreadProbe())
    var trafficStatsMonitor: TrafficStatsMonitor? = null
    var progressThread: Thread? = null
    var source: ExoPlayerVideoPlayerSource? = null

    /** Ends the test once it has played [testLengthMs] since the first frame. */
    val progressRunnable = Runnable {
        while (!stopped.get() && !Thread.currentThread().isInterrupted) {
            try {
                Thread.sleep(1000L)
            } catch (e: InterruptedException) {
                return@Runnable
            }
            if (firstFrameTime > 0 && testLengthMs > 0 && SystemClock.uptimeMillis() - playStartTime >= testLengthMs) {
                finish(0)
            }
        }
    }

    @Volatile var host: String? = null
    @Volatile var ipAddress: String? = null
    @Volatile var mimeType: String? = null
    @Volatile var contentLength = -1L
    @Volatile var bytesDownloaded = 0L
    @Volatile var bytesUploaded = 0L
    @Volatile var networkChanged = false
    @Volatile var firstFrameTime = 0L
    @Volatile var playStartTime = 0L
    @Volatile var playingTime = 0L
    @Volatile var timedOut = false
    @Volatile var errorCode: String? = null
    @Volatile var isRemoteUrl = false
    var mediaSourceType: MediaSourceType? = null
    val events = CopyOnWriteArrayList<String>()
    val traffic = CopyOnWriteArrayList<String>()
    val bitrateSamples = CopyOnWriteArrayList<Double>()

    fun getMediaSourceType(videoResource: VideoResource): MediaSourceType? =
        if (videoResource.hasUrl()) MediaSourceType.fromUrl(videoResource.url) else null

    fun setError(code: String) {
        errorCode = code
        logEvent(code, null)
        listener?.onVideoError(code)
    }

    /** Ends the test now (as timed out if a timeout set [timedOut]). */
    fun stopTest() {
        finish(if (timedOut) 1 else 0)
    }

    fun logEvent(name: String, extra: String?) {
        val time = if (testStartTime > 0) SystemClock.uptimeMillis() - testStartTime else 0L
        events.add(if (extra == null) "$time:$name" else "$time:$name:$extra")
        listener?.onCustomEvent(VideoMeasurementStatus(name, time))
    }

    override fun reportEvent(name: String, extra: String?) {
        logEvent(name, extra)
    }

    fun addTraffic(elapsedMs: Long, received: Long, sent: Long) {
        traffic.add("$elapsedMs:$received:$sent")
    }

    fun addBitrateSample(kbps: Double) {
        bitrateSamples.add(kbps)
    }

    /** Makes the player on its thread and starts the loading timeout ([PlayerStartRunnable]). */
    fun initialisePlayer() {
        handler.post {
            if (!stopped.get()) {
                val playerSource = playerComponent.createSource(handler)
                playerSource.listener = this
                playerSource.videoErrorCallback = VideoPlayerSourceBase.ErrorCallback {
                    setError("PLAYER_ERROR")
                    finish(0)
                }
                source = playerSource
            }
        }
        if (videoTestConfig.initialisationTimeoutMs > 0) {
            loadingTimeRemaining = videoTestConfig.initialisationTimeoutMs
            handler.post(PlayerStartRunnable(this))
        }
    }

    /** Hands the video to the player, which starts playing once prepared. */
    fun prepareMediaSource(videoResource: VideoResource) {
        isRemoteUrl = videoResource.isRemoteUrl
        mediaSourceType = getMediaSourceType(videoResource)
        mediaStore.save(videoTestConfig.resource, videoResource.url)
        handler.post {
            val playerSource = source
            if (!stopped.get() && playerSource != null) {
                try {
                    playerSource.prepare(VideoSourceRequest(videoResource.url, true))
                    playerSource.start()
                } catch (e: Exception) {
                    setError("PLAYER_PREPARE_ERROR")
                    finish(0)
                }
            }
        }
    }

    /** Checks after [timeoutMs] whether the stage [name] is still pending; if so the test ends timed out. */
    fun scheduleTimeout(name: String, timeoutMs: Int) {
        if (timeoutMs <= 0) return
        handler.postDelayed({
            if (!stopped.get()) {
                val pending = when (name) {
                    "GLOBAL_TIMEOUT" -> true
                    "INITIALISATION_TIMEOUT", "BUFFERING_TIMEOUT" -> firstFrameTime == 0L
                    "VIDEO_INFO_REQUEST_TIMEOUT" -> {
                        if (mimeType == null) {
                            videoInfoRequester.cancel()
                            logEvent(name, null)
                        }
                        false
                    }
                    else -> false
                }
                if (pending) {
                    timedOut = true
                    setError(name)
                    finish(1)
                }
            }
        }, timeoutMs.toLong())
    }

    override fun onVideoEvent(name: String) {
        logEvent(name, null)
    }

    override fun onVideoStarted() {
        if (firstFrameTime == 0L) {
            firstFrameTime = SystemClock.uptimeMillis() - testStartTime
            playStartTime = SystemClock.uptimeMillis()
            loadingTimer?.cancel()
            listener?.onPlayerReady()
            playerCallback?.onPlayerReady()
        }
    }

    override fun onVideoProgress(playedMs: Long) {
        playingTime = playedMs
    }

    override fun onVideoFinished() {
        finish(0)
    }

    override fun stop() {
        stopPlayer()
    }

    override fun stopPlayer() {
        val playerSource = source
        source = null
        handler.post {
            if (playerSource != null) {
                playerSource.listener = null
                playerSource.stopAndRelease()
            }
            handlerThread.quitSafely()
        }
    }

    override fun finish(reason: Int) {
        if (!stopped.compareAndSet(false, true)) return
        if (reason == 1) {
            timedOut = true
            if (errorCode == null) errorCode = if (loadingState == 1) "TIMEOUT_LOADING_PLAYER" else "TIMEOUT"
        }
        handler.removeCallbacksAndMessages(null)
        loadingTimer?.cancel()
        progressThread?.interrupt()
        trafficStatsMonitor?.stop()
        connectionMonitor?.stop()
        videoInfoRequester.cancel()
        stopPlayer()
        val measurement = measurement()
        listener?.onTestStopped()
        listener?.onResult(measurement)
    }

    fun measurement(): VideoTestMeasurement {
        val now = SystemClock.uptimeMillis()
        val result = VideoTestMeasurement()
        result.testDuration = if (testStartTime > 0) now - testStartTime else 0L
        result.initialisationTime = if (firstFrameTime > 0) testStartTime + firstFrameTime - initialisationStartTime else 0L
        result.bufferingTime = result.initialisationTime
        result.playingTime = playingTime
        result.platform = platform
        result.resource = videoTestConfig.resource
        result.quality = videoTestConfig.quality
        result.timedOut = timedOut
        result.host = host
        result.videoUrl = videoUrl
        result.ipAddress = ipAddress
        result.events = JSONArray(events).toString()
        result.traffic = JSONArray(traffic).toString()
        result.bytesDownloaded = bytesDownloaded
        result.bytesUploaded = bytesUploaded
        result.mimeType = mimeType
        result.errorCode = errorCode
        result.errorMessage = errorCode
        result.isRemoteUrl = isRemoteUrl
        result.firstFrameTime = firstFrameTime
        result.videoType = mediaSourceType?.name
        result.isLive = videoTestConfig.quality.contains("LIVE")
        if (bitrateSamples.isNotEmpty()) {
            val mean = bitrateSamples.average()
            val deviation = Math.sqrt(bitrateSamples.sumOf { (it - mean) * (it - mean) } / bitrateSamples.size)
            result.bitrate = mean.toInt()
            result.bitrateStats = BitrateStats(mean / 1000.0, deviation, (bitrateSamples.maxOrNull() ?: 0.0) / 1000.0, 0, 0, 0)
        }
        return result
    }
}
