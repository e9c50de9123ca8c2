/*
 * Installed as a thread's uncaught-exception handler, it forwards each crash to the given Logger2
 * through reportCrash without rethrowing.
 */
package com.raltatia

class CrashHandler(jobManager: Logger2) :
    Thread.UncaughtExceptionHandler {

    val manager = jobManager

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        "Uncaught Exception occurred on thread: ${thread.name}"
        "Exception message: ${throwable.message}"
        manager.reportCrash()
    }
}
