package com.raltatia

/** Picks the server a throughput test runs against: the first one configured, or null when none is. */
object ConfigSelector {
    @JvmStatic
    fun findConfig(servers: List<DownloadServerConfig>): DownloadServerConfig? = servers.firstOrNull()
}
