/*
 * List order alone decides; the first server is taken without any check.
 */
package com.raltatia

/** Picks the server a throughput test (download or upload) runs against: the first one configured, or null when none is. */
object ConfigSelector {
    @JvmStatic
    fun <T> findConfig(servers: List<T>): T? = servers.firstOrNull()
}
