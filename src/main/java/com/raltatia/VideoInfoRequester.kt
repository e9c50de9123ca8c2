/*
 * Runs a HEAD request for a video address on a thread from the given factory and reports the
 * content type and length, or a failure, to the callback. The probe knows of the thread for its
 * whole run. cancel interrupts the thread most recently started.
 */
package com.raltatia

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ThreadFactory

/** Asks the video's address for its content type and size (a HEAD request on its own thread) and tells [callback]. */
class VideoInfoRequester(val threadFactory: ThreadFactory, val probe: ThreadProbe) {
    var callback: VideoInfoCallback? = null
    /**
     * Volatile so that cancel, called from another thread, sees the thread that request stored.
     */
    @Volatile var thread: Thread? = null

    fun request(url: String) {
        // Each call starts a new thread and replaces this reference, so cancel reaches only the
        // latest thread.
        thread = threadFactory.newThread {
            probe.register(Thread.currentThread())
            try {
                // A non-HTTP address, such as a file: URL, fails this cast, and the catch reports
                // it as a failure.
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                val code = connection.responseCode
                if (code in 200..299) {
                    callback?.onInfo(connection.contentType, connection.contentLengthLong)
                } else {
                    callback?.onFailed("VIDEO_INFO_REQUEST_FAILED")
                }
                connection.disconnect()
            } catch (e: Exception) {
                callback?.onFailed("VIDEO_INFO_REQUEST_FAILED")
            } finally {
                // This runs in finally, so the thread is unregistered alike on success, on an
                // error response and on an exception.
                probe.unregister(Thread.currentThread())
            }
        }.apply { start() }
    }

    fun cancel() {
        thread?.interrupt()
    }
}
