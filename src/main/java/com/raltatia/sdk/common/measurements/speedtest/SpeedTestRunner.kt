/*
 * Runs the latency probes on a new thread for each execute call and writes into the caller's
 * SpeedMeasurementResult. The worker stays registered with the ThreadProbe while it runs. Its
 * finally block unregisters it, calls releasable.release() and then notifies onLatencyDone, in
 * that order. cancel only sets a flag that is checked between servers, so a server already being
 * probed finishes all its attempts.
 */
package com.raltatia.sdk.common.measurements.speedtest

import android.content.Context
import com.raltatia.LatencyConfig
import com.raltatia.NetworkGenerationSource
import com.raltatia.PlayerEventHandler
import com.raltatia.Releasable
import com.raltatia.ThreadProbe
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory

/**
 * The latency test: on a thread of [threadFactory], for each of the config's servers (at most
 * [serverCount]) it times [LatencyConfig.pingCount] TCP connects to the server's host and port,
 * each given [timeoutMs], and adds the times as one sample. The progress listener hears each
 * server's sample and the end; the sample listener is told when the test is done (also after an
 * error).
 */
class SpeedTestRunner(
    val timeoutMs: Long,
    val serverCount: Int,
    val config: LatencyConfig,
    val eventHandler: PlayerEventHandler,
    val releasable: Releasable,
    val networkTypeResolver: NetworkGenerationSource,
    val probe: ThreadProbe,
    val scheduler: ExecutorService,
    val threadFactory: ThreadFactory,
) {
    interface SampleListener {
        fun onLatencyDone()
        fun onError(e: Exception)
    }

    @Volatile var listener: SampleListener? = null
    @Volatile var progressListener: BaseSpeedTest.BaseSpeedTestListener? = null
    @Volatile var cancelled = false
    var context: Context? = null
    var running: Future<*>? = null

    fun initialize(context: Context) {
        this.context = context
    }

    fun execute(result: SpeedMeasurementResult) {
        val thread = threadFactory.newThread { run(result) }
        thread.start()
    }

    fun cancel() {
        cancelled = true
    }

    private fun run(result: SpeedMeasurementResult) {
        val thread = Thread.currentThread()
        probe.register(thread)
        val start = System.nanoTime()
        try {
            progressListener?.onStart()
            // A null server list means no probes, and the summary is then empty.
            for (server in (config.servers ?: emptyList()).take(serverCount)) {
                if (cancelled) break
                // A server string that is not a valid URI throws here; the outer catch then ends
                // the whole loop and calls onError.
                val uri = URI(server)
                val port = if (uri.port > 0) uri.port else if (uri.scheme == "https") 443 else 80
                val times = ArrayList<Float>()
                repeat(config.pingCount) {
                    val probeStart = System.nanoTime()
                    try {
                        Socket().use { socket -> socket.connect(InetSocketAddress(uri.host, port), timeoutMs.toInt()) }
                        // The connect time is converted from ns to ms as a Float. A failed or
                        // timed-out connect adds nothing, so a server can end with fewer times
                        // than pingCount.
                        times.add((System.nanoTime() - probeStart) / 1_000_000f)
                    } catch (e: Exception) {
                        // The reported time is µs since the run began.
                        eventHandler.reportError(e, (System.nanoTime() - start) / 1000L)
                    }
                }
                result.samples.add(SpeedMeasurementResult.SpeedSample(server, times))
                progressListener?.onProgress(result)
            }
            result.summary = result.samples.joinToString(";") { it.server + "=" + it.speed.size + "/" + config.pingCount }
            progressListener?.onFinish()
        } catch (e: Exception) {
            // onFinish is skipped on this path, but the finally block still runs.
            listener?.onError(e)
        } finally {
            probe.unregister(thread)
            releasable.release()
            listener?.onLatencyDone()
        }
    }
}
