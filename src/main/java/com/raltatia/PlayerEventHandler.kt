package com.raltatia

import android.util.Log

/** Hears the errors of a running measurement with the time (microseconds into it) they came at. */
open class PlayerEventHandler {
    open fun reportError(exception: Exception, elapsedMicros: Long) {
        Log.w("PlayerEventHandler", "measurement error at $elapsedMicros us: $exception")
    }
}
