/*
 * A Runnable with a cancel method, so whoever holds it can stop the work.
 */
package com.raltatia

/** A run that can be cancelled. */
interface CancellableRunnable : Runnable {
    fun cancel()
}
