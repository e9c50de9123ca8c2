/*
 * Holds one Logger, created when the object loads; @JvmStatic lets Java call logger() directly.
 */
package com.elnezo.cuebiqsdk.utils.logger

/**
 * The one place the SDK's classes take their logger from.
 */
object LoggerProvider {

    private val logger = Logger()

    @JvmStatic
    fun logger(): Logger = logger
}
