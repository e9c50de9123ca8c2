/*
 * Shares a ping process and its flags as volatile statics, so timeoutRunnable can set the flags
 * and destroy the process from another thread. traceHop is separate: it runs one ping with a given
 * TTL, reads all of its output, and uses a regex to class the result as a reply from the host or
 * an answer from a router.
 */
package com.raltatia

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern

/**
 * The state of the running ping process shared with its timeout ([timeoutRunnable] marks the run
 * timed out and finished and ends the process), and the traceroute's probe of one hop ([traceHop]).
 */
object PingExecutor {
    @JvmStatic @Volatile var isFinished = false
    @JvmStatic @Volatile var isTimedOut = false
    @JvmStatic @Volatile var stopRequested = false
    @JvmStatic @Volatile var process: Process? = null

    @JvmStatic val timeoutRunnable = Runnable {
        isTimedOut = true
        isFinished = true
        try {
            process?.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Pings [host] with the time to live [ttl]: the address that answers (the router whose TTL ran
     * out, or the host itself) is the hop; null when nothing answered. [option] true asks ping for
     * numeric output (-n).
     */
    @JvmStatic fun traceHop(host: String?, useIpv6: Boolean, config: PingConfig, ttl: Int, option: Boolean?): TraceHop? {
        // For example, IPv4, one 56-byte probe, a 1000 ms timeout, ttl 3, option true and host h
        // give "/system/bin/ping -c 1 -s 56 -W 1 -t 3 -n h".
        val command = String.format(Locale.ENGLISH, "/system/bin/ping%s -c %d -s %d -W %d -t %d%s %s",
            if (useIpv6) "6" else "", config.tracerouteProbeCount, config.tracerouteProbeSize,
            Math.max(1, config.tracerouteProbeTimeoutMs / 1000), ttl, if (option == true) " -n" else "", host)
        var hopProcess: Process? = null
        try {
            hopProcess = Runtime.getRuntime().exec(command)
            val output = BufferedReader(InputStreamReader(hopProcess.inputStream, "UTF-8")).use { it.readText() }
            val reply = Pattern.compile("bytes from [^(:]*\\(?([0-9a-fA-F.:]+[0-9a-fA-F])\\)?:").matcher(output)
            // A "bytes from" line means the probe reached the host, marked true. The first address
            // is kept, and each further match adds one to the answer count.
            if (reply.find()) {
                var answered = 1
                val address = reply.group(1) ?: ""
                while (reply.find()) answered++
                return TraceHop(ttl, address, answered, true)
            }
            // With no reply, a "From" line is an answer from a router on the path, marked false.
            val exceeded = Pattern.compile("From [^(\\s]*\\s?\\(?([0-9a-fA-F.:]+[0-9a-fA-F])\\)?").matcher(output)
            if (exceeded.find()) {
                var answered = 1
                val address = exceeded.group(1) ?: ""
                while (exceeded.find()) answered++
                return TraceHop(ttl, address, answered, false)
            }
        } catch (e: Exception) {
        } finally {
            // The process is destroyed on every path; an exception also falls through to the null
            // result.
            hopProcess?.destroy()
        }
        return null
    }
}
