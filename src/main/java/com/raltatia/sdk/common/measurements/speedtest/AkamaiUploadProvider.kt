/*
 * Records elapsedRealtime at every connection open, so elapsedTime measures from the most recent
 * open, not the first; openedAt is volatile so a reader on another thread sees the newest open.
 */
package com.raltatia.sdk.common.measurements.speedtest

import android.os.SystemClock
import com.raltatia.EndpointInfo
import com.raltatia.UrlConnectionProvider
import java.net.HttpURLConnection

/**
 * The connection provider of a speed test against an Akamai server (TestServers.akamaiServer):
 * [elapsedTime] is the time (ms) since it last opened a connection, 0 before.
 */
class AkamaiUploadProvider(endpoint: EndpointInfo) : UrlConnectionProvider(endpoint) {
    @Volatile private var openedAt: Long = 0L

    val elapsedTime: Long
        get() = if (openedAt == 0L) 0L else SystemClock.elapsedRealtime() - openedAt

    override fun openConnection(): HttpURLConnection? {
        openedAt = SystemClock.elapsedRealtime()
        return super.openConnection()
    }
}
