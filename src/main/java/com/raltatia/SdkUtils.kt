/*
 * Stateless object whose members are @JvmStatic, so Java callers reach them as plain static
 * methods.
 */
package com.raltatia

import java.io.Closeable

/** Small helpers of the measurement jobs. */
object SdkUtils {
    /** The values joined by ","; a null value stands as "null". */
    @JvmStatic
    fun joinStrings(values: Array<out String?>): String = values.joinToString(",")

    @JvmStatic
    fun joinList(values: List<Any?>): String = values.joinToString(",")

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // A null closeable is skipped, and any exception thrown by close is swallowed.
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
