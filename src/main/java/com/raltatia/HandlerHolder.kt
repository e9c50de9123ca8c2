/*
 * Chooses the handler the ping job's timeout runs on and keeps it in a static slot for later
 * reads.
 */
package com.raltatia

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/** The handler the ping job posts its timeout on ([prepare] makes it for a threading mode). */
object HandlerHolder {
    @JvmStatic var handler: Handler? = null
    private var thread: HandlerThread? = null

    @JvmStatic @Synchronized fun prepare(threadingMode: Int) {
        val own = Looper.myLooper()
        // A non-zero mode on a thread that has a looper uses that looper. Otherwise, including
        // mode 0, one shared HandlerThread is used; it is created once and reused while alive.
        if (threadingMode != 0 && own != null) {
            handler = Handler(own)
            return
        }
        if (thread == null || !thread!!.isAlive) {
            thread = HandlerThread("ping-timeout").also { it.start() }
        }
        handler = Handler(thread!!.looper)
    }
}
