/*
 * Runs an ICMP ping against a configured or randomly chosen host by launching the system ping
 * binary, then parses its text summary into latency, packet-count and packet-size figures, and can
 * also walk a TTL-stepped traceroute through PingExecutor. All of this happens on the calling
 * thread inside onStart, in this order: resolve the host, ping under a timeout posted to a
 * Handler, parse the output, trace, then build a PingResult. That result goes through the context
 * callback to onTestComplete, which stores it and releases the latch that onStart waits on.
 * PingExecutor's static flags and process are shared with its timeout runnable, so they are reset
 * before each ping and the runnable is removed afterwards. The listener then receives the result
 * twice, through onJobResult and onJobFinished, and buildResult builds each copy.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum
import com.raltatia.sdk.data.job.JobType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet6Address
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

/**
 * The latch starts at one and nothing here resets it, so onTestComplete must release it before
 * onStart reaches await.
 */
class PingTest(
    context: Application,
    val factory: SpeedTestFactory,
    val helper: Helper,
    jobScheduler: JobContext,
    jobResultCallback: PlayerEventHandler,
    jobIdHolder: Releasable,
    resolver: Resolver,
    reporter: JobTracker
) :
    BaseSpeedTest2(
        context,
        jobScheduler,
        jobResultCallback,
        helper,
        jobIdHolder,
        resolver,
        reporter
    ), SdkMarker {

    /**
     * Latch to handle thread based completion
     */
    val latch = CountDownLatch(1)

    /**
     * The result of the ping test
     */
    lateinit var result: PingResult
    /**
     * Stored as a plain Context and copied into AppContextHolder in onStart, where
     * NetworkChecker.isWifi reads it to choose the traceroute settings.
     */
    val context: Context = context

    /**
     * Name of the THROUGHPUT_ICMP job type; jobName() returns it, and it is passed with every
     * listener callback and in each SpeedTestResult.
     */
    val jobName = JobType.THROUGHPUT_ICMP.name

    override fun jobName(): String = jobName

    /**
     * Runs the whole test synchronously and only returns after both listener callbacks and
     * completeTask have run.
     */
    override fun onStart(taskName: String, dataEndpoint: String, taskId: Long, isManual: Boolean) {
        super.onStart(taskName, dataEndpoint, taskId, isManual)
        val pingTestConfig = this.taskConfig().testConfig.pingConfig
        result = PingResult()
        // Package up the test config and the threading mode for the test context
        val threadingMode = factory.threadingMode
        // Besides the threading mode, this context supplies every traceroute setting read further
        // down, and its callback points back at this test.
        val pingTestContext = PingTestContext(pingTestConfig, threadingMode)
        pingTestContext.callback = this

        this.onTestStarted(PingResult())

        // Must be set before any NetworkChecker.isWifi call below, because those calls read this
        // holder.
        AppContextHolder.context = context

        val random = SharedRandom.random

        val count = pingTestConfig.count
        val interval = pingTestConfig.interval
        val size = pingTestConfig.size
        val version = pingTestConfig.version
        var status: Int = TTQoSTestStatusEnum.NOT_PERFORMED.value
        var host = pingTestConfig.host

        // A non-empty hosts list overrides the single host; with three entries, nextInt(3) yields
        // 0, 1 or 2.
        if (pingTestConfig.hosts.size > 0) {
            host = pingTestConfig.hosts[random.nextInt(pingTestConfig.hosts.size)]
        }

        // These stay null when resolution fails, so the result then carries nulls for timing,
        // packet and size fields, and status stays DNS_ERROR.
        var ip: String? = null
        var isIpv6 = false
        var dnsResolved = true
        var timeMin: Double? = null
        var timeMax: Double? = null
        var timeAve: Double? = null
        var packetCount: Double? = null
        var packetLoss: Double? = null
        var packetLossFromOutput: Double? = null
        var pktSize: Int? = null

        // Resolve the host address, except on Android P where the ping output supplies it
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            // A resolution failure skips the whole ping block. An Inet6Address result switches the
            // command to ping6.
            try {
                val address = InetAddress.getByName(host)
                ip = address.hostAddress
                isIpv6 = address is Inet6Address
            } catch (e: Exception) {
                status = TTQoSTestStatusEnum.DNS_ERROR.value
                dnsResolved = false
            }
        }

        if (dnsResolved) {
            // On Android P the unresolved host name goes straight to ping, and ip is read back
            // from the output further down.
            val pingAddr = if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) ip else host
            // Run the ping
            PingExecutor.isFinished = false
            PingExecutor.isTimedOut = false
            val builder = PingOptions.Builder()
            builder.options.command =
                String.format(Locale.ENGLISH, "/system/bin/ping%s", if (isIpv6) "6" else "")
            builder.options.host = String.format(Locale.ENGLISH, " %s", pingAddr)
            builder.applyConfig(pingTestConfig)
            val options = builder.options
            val command = options.command + options.countArg + options.packetSizeArg +
                    options.intervalArg + (options.extraArgs ?: "") + options.timeoutOption +
                    options.host

            var rd: BufferedReader? = null
            var readBufferStr: String? = null
            var handler: Handler? = null

            try {
                // Set a timeout for the handler to kill the ping if it takes too long
                HandlerHolder.prepare(threadingMode)
                handler = Handler(HandlerHolder.handler?.looper)
                handler.postDelayed(PingExecutor.timeoutRunnable, pingTestConfig.timeoutMs.toLong())
                // The process is kept in the shared PingExecutor field and destroyed in finally,
                // whether reading succeeds or throws.
                PingExecutor.process = Runtime.getRuntime().exec(command)
                rd = BufferedReader(InputStreamReader(PingExecutor.process!!.inputStream, "UTF-8"))
                val buf = CharArray(4096)
                val readBuffer = StringBuffer()
                // Output is read in chunks of up to 4096 chars until read returns -1 at end of
                // stream. If isFinished is set elsewhere first, the loop ends with readBufferStr
                // still null, and every parse below falls back to -32768 or no timing.
                do {
                    val rc = rd.read(buf)
                    if (rc <= 0) {
                        if (!PingExecutor.isFinished) {
                            PingExecutor.isFinished = true
                            readBufferStr = readBuffer.toString()
                        }
                        break
                    }
                    readBuffer.append(String(buf, 0, rc))
                } while (!PingExecutor.isFinished)
            } catch (e: Exception) {
                PingExecutor.stopRequested
            } finally {
                // The cleanup steps sit in separate try blocks so that a failure in one does not
                // skip closing the reader.
                try {
                    handler?.removeCallbacks(PingExecutor.timeoutRunnable)
                    PingExecutor.process?.destroy()
                } catch (e: Exception) {
                }

                try {
                    rd?.close()
                } catch (e: Exception) {
                }
            }

            var timeValues: Array<Double?>? = null
            if (readBufferStr != null) {
                // Extract the min, avg and max RTT values
                try {
                    // Captures the first three slash-separated values after "min/avg/max/mdev = ",
                    // for example "rtt min/avg/max/mdev = 10.0/20.5/31.0/2.1 ms".
                    val pTime = Pattern.compile("min/avg/max/mdev\\s=\\s([^/]*)/([^/]*)/([^/]*)/")
                    val mTime = pTime.matcher(readBufferStr)
                    if (mTime.find()) {
                        val statsValues = arrayOfNulls<Double>(3)
                        timeValues = statsValues
                        // The pattern has three groups, so the indexes are 0 = min, 1 = avg, 2 =
                        // max, which matches how timeValues is read later.
                        for (v in 0 until mTime.groupCount()) {
                            try {
                                // Each RTT is halved, so 10.0/20.5/31.0 becomes 5.0, 10.25 and
                                // 15.5; a value that fails to parse is stored as -32768.
                                var statsValue = mTime.group(v + 1).toDouble() / 2.0
                                // A halved value of zero is stored as -32768
                                if (statsValue == 0.0) statsValue = -32768.0
                                statsValues[v] = statsValue
                            } catch (e: Exception) {
                                statsValues[v] = -32768.0
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Layout is [packets sent, packets lost as a count, loss percent printed by ping]; any
            // part that cannot be read is -32768.
            var packetLossMatcher: IntArray
            if (readBufferStr != null) {
                // Extract the packets sent, packets received, and packet loss %
                var pCount = -32768
                try {
                    val pSent = Pattern.compile("(\\d+)\\spackets\\stransmitted")
                    val mSent = pSent.matcher(readBufferStr)
                    if (mSent.find()) pCount = Integer.parseInt(mSent.group(1))
                    val pRec = Pattern.compile("(\\d+)\\sreceived")
                    val mRec = pRec.matcher(readBufferStr)
                    var pReceived = 0
                    if (mRec.find()) pReceived = Integer.parseInt(mRec.group(1))
                    val pLoss = Pattern.compile("([0-9]+)%\\spacket\\sloss")
                    val mLoss = pLoss.matcher(readBufferStr)
                    val pLossFromOutput = if (mLoss.find()) Integer.parseInt(mLoss.group(1)) else -32768
                    // For "10 packets transmitted, 8 received, 20% packet loss" this gives [10, 2,
                    // 20]. A missing "received" count counts as 0, so all sent packets count as
                    // lost.
                    if (pCount > 0 && pReceived >= 0) {
                        val pLossFromCalculation = pCount - pReceived
                        packetLossMatcher = intArrayOf(pCount, pLossFromCalculation, pLossFromOutput)
                    } else {
                        packetLossMatcher = intArrayOf(pCount, -32768, pLossFromOutput)
                    }
                } catch (e: Exception) {
                    packetLossMatcher = intArrayOf(pCount, -32768, -32768)
                }
            } else {
                packetLossMatcher = intArrayOf(-32768, -32768, -32768)
            }

            // Status is COMPLETED only when the RTT summary line was parsed; packet counts alone
            // are not enough.
            if (timeValues != null && timeValues.size == 3) {
                status = TTQoSTestStatusEnum.COMPLETED.value
                timeMax = timeValues[2]
                timeMin = timeValues[0]
                timeAve = timeValues[1]

                if (pingTestConfig.tracerouteEnabled) {
                    TTQoSTestStatusEnum.ERROR.value
                    val mDelay = pingTestConfig.tracerouteProbeTimeoutMs / 1000
                    NetworkChecker.isWifi(AppContextHolder.context)
                }
            } else {
                // Without an RTT line, a timeout flag set during the run gives TIMEOUT, and any
                // other outcome gives ERROR.
                status = if (PingExecutor.isTimedOut) {
                    TTQoSTestStatusEnum.TIMEOUT.value
                } else {
                    TTQoSTestStatusEnum.ERROR.value
                }
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // Extract IP address used by ping on Android P
                if (readBufferStr != null) {
                    ip = try {
                        val ptIp = Pattern.compile("[^(]*\\(([^)]*)\\)")
                        val mIp = ptIp.matcher(readBufferStr)
                        if (mIp.find()) {
                            mIp.group(1)
                        } else {
                            "-32768"
                        }
                    } catch (e: Exception) {
                        "-32768"
                    }
                } else {
                    ip = "-32768"
                }
            }

            if (readBufferStr != null) {
                try {
                    val pReply = Pattern.compile("ttl=(\\d+)\\s")
                    val mReply = pReply.matcher(readBufferStr)

                    if (mReply.find()) {
                        mReply.group(1)
                    }
                } catch (e: Exception) {
                }
            }

            if (readBufferStr != null) {
                // IPv4 takes the bracketed size from "56(84) bytes of", giving 84. IPv6 takes the
                // number before "data bytes", then adds 48, so " 56 data bytes" gives 104.
                val option: String = if (isIpv6) {
                    ".(\\d+)\\sdata\\sbytes"
                } else {
                    "\\d+\\((\\d+)\\)\\sbytes\\sof"
                }
                try {
                    val pPacket = Pattern.compile(option)
                    val mPacket = pPacket.matcher(readBufferStr)

                    if (mPacket.find()) {
                        var packetSize = Integer.parseInt(mPacket.group(1))
                        // 48 bytes are added to the size read from the IPv6 output
                        if (isIpv6) {
                            packetSize = packetSize + 48
                        }
                        pktSize = packetSize
                    } else {
                        pktSize = -32768
                    }
                } catch (e: Exception) {
                    pktSize = -32768
                }
            } else {
                pktSize = -32768
            }

            // The lost value is a packet count, but packetLossFromOutput keeps the percentage that
            // ping printed.
            packetCount = packetLossMatcher[0].toDouble()
            packetLoss = packetLossMatcher[1].toDouble()
            packetLossFromOutput = packetLossMatcher[2].toDouble()
        }

        // Perform traceroute if enabled
        val tracerouteConfig = pingTestContext.config
        var traceRouteStatus: Int? = null
        var jsonExtract: String? = null
        var ttl: Int? = null
        if (tracerouteConfig.tracerouteEnabled) {
            val bundle = Bundle()
            var useIpv6 = false
            var resolved = true
            // Resolving ip here only decides IPv6 or not. A failure records DNS_ERROR and skips
            // every hop.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                try {
                    useIpv6 = InetAddress.getByName(ip) is Inet6Address
                } catch (e: Exception) {
                    bundle.putInt("ttqos_9", TTQoSTestStatusEnum.DNS_ERROR.value)
                    resolved = false
                }
            }
            if (resolved) {
                val hopResult = ArrayList<TraceHop>()
                var hopTtl = 1
                var ipResponded = false
                var option: Boolean? = null
                var handler: Handler? = null
                try {
                    // Wi-Fi and cellular each have their own probe option and starting TTL. If
                    // this setup throws, handler is null and no hops are probed.
                    if (NetworkChecker.isWifi(AppContextHolder.context)) {
                        option = tracerouteConfig.tracerouteOptionWifi
                        hopTtl = tracerouteConfig.tracerouteFirstHopWifi
                    } else {
                        option = tracerouteConfig.tracerouteOptionCellular
                        hopTtl = tracerouteConfig.tracerouteFirstHopCellular
                    }
                    PingExecutor.isTimedOut = false
                    handler = Handler(HandlerHolder.handler?.looper)
                    // The same shared timeout runnable is reused, so the isTimedOut flag it
                    // controls decides whether the hop loop stops early.
                    handler.postDelayed(PingExecutor.timeoutRunnable, tracerouteConfig.tracerouteTimeoutMs)
                } catch (e: Exception) {
                    hopTtl = 1
                    handler = null
                }
                if (handler != null) {
                    try {
                        var hopIp = "-32768"
                        // Probes one TTL at a time from the first hop up to tracerouteMaxHops. A
                        // null hop records nothing and the loop moves on to the next TTL.
                        while (true) {
                            if (hopTtl > tracerouteConfig.tracerouteMaxHops) {
                                break
                            }
                            val hop = PingExecutor.traceHop(host, useIpv6, tracerouteConfig, hopTtl, option)
                            if (hop != null) {
                                // The same responder twice in a row ends the trace
                                if (hopIp != "-32768" && hopIp == hop.address) {
                                    // Stepping back one TTL makes the reported hop count leave out
                                    // the probe that repeated the previous responder.
                                    hopTtl--
                                    ipResponded = true
                                    break
                                }
                                hopResult.add(hop)
                                hopIp = hop.address
                                // The trace also ends when the responder's address equals the
                                // address resolved for the ping, even if the hop does not report
                                // reaching the destination.
                                if (hop.reachedDestination || ip!! == hopIp) {
                                    ipResponded = true
                                    break
                                }
                            }
                            // Checked after every probe, so a timeout ends the trace without
                            // running out the remaining TTLs.
                            if (PingExecutor.isTimedOut) {
                                break
                            }
                            hopTtl++
                        }
                        try {
                            handler.removeCallbacks(PingExecutor.timeoutRunnable)
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                        ipResponded = false
                    }
                }

                // Checks run in this order: timeout first, then running past maxHops without an
                // answer, then success; anything else is ERROR. For example, hops 1 to 5 ending at
                // the target give COMPLETED with ttqos_7 = 5.
                if (PingExecutor.isTimedOut) {
                    bundle.putInt("ttqos_9", TTQoSTestStatusEnum.TIMEOUT.value)
                } else if (!ipResponded && hopTtl > tracerouteConfig.tracerouteMaxHops) {
                    bundle.putInt("ttqos_9", TTQoSTestStatusEnum.TRACEROUTE_TTL_EXCEEDED.value)
                } else if (ipResponded) {
                    bundle.putInt("ttqos_9", TTQoSTestStatusEnum.COMPLETED.value)
                    val jsonArray = JSONArray()
                    try {
                        // Each recorded hop becomes one object with its hop number, address and
                        // packet count. Hops that returned null never reach this list.
                        for (item in hopResult) {
                            val jsonObject = JSONObject()
                            jsonObject.put("hop_number", item.hopNumber)
                            jsonObject.put("ip_address", item.ipAddress())
                            jsonObject.put("packet_count", item.packetCount)
                            jsonArray.put(jsonObject)
                        }
                    } catch (e: JSONException) {
                    }

                    bundle.putString("ttqos_8", jsonArray.toString())
                    bundle.putInt("ttqos_7", hopTtl)
                } else {
                    bundle.putInt("ttqos_9", TTQoSTestStatusEnum.ERROR.value)
                }
            }

            // The Bundle only serves as scratch storage. Every path above writes ttqos_9, while
            // the hop JSON and count exist only after a successful trace.
            traceRouteStatus = bundle.getInt("ttqos_9", TTQoSTestStatusEnum.COMPLETED.value)
            jsonExtract = bundle.getString("ttqos_8", null)
            if (jsonExtract != null) {
                // The hop JSON is parsed and serialised again before it is stored in the result.
                jsonExtract = JSONArray(jsonExtract).toString()
            }

            if (bundle.containsKey("ttqos_7")) {
                ttl = bundle.getInt("ttqos_7")
            }
        }

        // Host and resolved IP as "[host,ip]"
        val pingSummary = "[" +
                (
                        if (host == null || host.matches(
                                ".*[\\[,\\]].*".toRegex()
                            )
                        ) "-32768" else host) + "," +
                (
                        if (ip == null || ip.matches(
                                ".*[\\[,\\]].*".toRegex()
                            )
                        ) "-32768" else ip) + "]"

        // Sent and lost counts become Ints, including any -32768 placeholders. pingSummary is
        // "[host,ip]", and either part is replaced by -32768 when it is null or contains '[', ','
        // or ']'.
        val packetsSent: Int? = if (packetCount != null) packetCount.toInt() else null
        val packetsLost: Int? = if (packetLoss != null) packetLoss.toInt() else null
        val pingResult = PingResult(
            count,
            interval,
            size,
            version,
            status,
            pingSummary,
            timeMax,
            timeMin,
            timeAve,
            packetsSent,
            packetsLost,
            packetLossFromOutput,
            pktSize,
            traceRouteStatus,
            jsonExtract,
            ttl,
            tracerouteConfig.tracerouteProbeCount,
            tracerouteConfig.tracerouteProbeSize,
            tracerouteConfig.tracerouteMaxHops,
            tracerouteConfig.tracerouteProbeTimeoutMs,
            tracerouteConfig.tracerouteProbeInterval
        )
        // Hand the result to the callback, which releases the latch
        pingTestContext.callback?.onTestComplete(pingResult)
        // Wait for the result to be set
        latch.await()
        // Runs only after await has returned, so result holds the PingResult passed to
        // onTestComplete.
        listener?.onJobResult(jobName, buildResult(result, extraInfo()))

        completeTask(taskId, taskName)

        "onFinish() called: result = $result"
        // A second SpeedTestResult is built for onJobFinished, with its own
        // System.currentTimeMillis timestamp.
        val speedTestResult = buildResult(
            result,
            extraInfo()
        )
        listener?.onJobFinished(
            jobName,
            speedTestResult
        )
    }

    /**
     * When networkChanged is set, CONNECTION_CHANGED replaces both the ping status and the
     * traceroute status. All other fields are copied across unchanged, and testType is the value
     * passed in from extraInfo().
     */
    fun buildResult(pingResult: PingResult, testType: String): SpeedTestResult {
        pingResult.toString()
        return SpeedTestResult(
            startTest(),
            taskId,
            stopped(),
            System.currentTimeMillis(),
            dataEndpoint,
            jobName,
            pingResult.count,
            pingResult.interval,
            pingResult.size,
            pingResult.version,
            if (networkChanged) TTQoSTestStatusEnum.CONNECTION_CHANGED.value else pingResult.status,
            pingResult.hostAndIp,
            pingResult.maxLatency,
            pingResult.minLatency,
            pingResult.avgLatency,
            pingResult.packetsSent,
            pingResult.packetsLost,
            pingResult.packetLossPercent,
            pingResult.packetSize,
            if (networkChanged) TTQoSTestStatusEnum.CONNECTION_CHANGED.value else pingResult.tracerouteStatus,
            pingResult.tracerouteHops,
            pingResult.tracerouteHopCount,
            testType,
            pingResult.tracerouteProbeCount,
            pingResult.tracerouteProbeSize,
            pingResult.tracerouteMaxHops,
            pingResult.tracerouteProbeTimeoutMs,
            pingResult.tracerouteProbeInterval
        )
    }

    /**
     * Stores the result and releases the one-count latch. onStart blocks until this has run.
     */
    fun onTestComplete(pingResult: PingResult) {
        "onTestComplete() called with: result = $pingResult"
        result = pingResult
        latch.countDown()
    }

    fun onTestStarted(pingResult: PingResult) {
        "onTestStarted() called with: result = $pingResult"
    }

    override fun stop(taskId: Long, taskName: String) {
        super.stop(taskId, taskName)
    }
}
