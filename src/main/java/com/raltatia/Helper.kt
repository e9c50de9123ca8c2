/*
 * Wall-clock time and time since boot; the class is open so another clock can be substituted, and
 * elapsedRealtime keeps counting in deep sleep.
 */
package com.raltatia

import android.os.SystemClock

/** The clock the task framework reads its times from. */
open class Helper {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
    open fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
