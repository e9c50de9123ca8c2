package com.raltatia

/**
 * The legacy speed test's settings: the transfer threads it runs ([threadCount]), whether they
 * write in 1 MiB chunks ([largeChunks]) and the bytes after which a transfer stops ([maxBytes],
 * 0 = no limit).
 */
class SpeedTestConfig(val threadCount: Int = 1, val largeChunks: Boolean = false, val maxBytes: Long = 0L)
