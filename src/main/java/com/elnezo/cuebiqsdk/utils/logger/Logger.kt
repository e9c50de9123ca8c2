/*
 * Each method forwards to android.util.Log at its level using the constructor's tag; error also
 * passes the throwable, which may be null.
 */
package com.elnezo.cuebiqsdk.utils.logger

import android.util.Log

/**
 * The SDK's logger; it writes to logcat under one tag.
 */
open class Logger(private val tag: String = "ElnezoSDK") {

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
