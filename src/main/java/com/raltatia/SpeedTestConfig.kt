package com.raltatia

/**
 * The legacy speed test's settings: the upload server ([url]), the transfer threads it runs
 * ([threadCount]), whether they write in 1 MiB chunks ([largeChunks]) and the bytes after which a
 * transfer stops ([maxBytes], 0 = no limit); the upload's duration (ms) on Wi-Fi, on a cellular
 * network and for a scheduled run, the least time (ms) between two progress reports
 * ([uploadRetries]), the text body's streaming mode and chunk ([uploadBufferSize],
 * [uploadPacketSize]) and the written body's ([samplingInterval], [samplingMinDuration]: mode 0
 * chunked, 1 fixed length). The defaults are chosen: the first commit names no values.
 */
class SpeedTestConfig(
    val threadCount: Int = 1,
    val largeChunks: Boolean = false,
    val maxBytes: Long = 0L,
    val url: String? = null,
    val wifiUploadDuration: Long = 10000L,
    val cellularUploadDuration: Long = 10000L,
    val defaultUploadDuration: Long = 10000L,
    val uploadRetries: Int = 100,
    val uploadBufferSize: Int = 0,
    val uploadPacketSize: Int = 16384,
    val samplingInterval: Int = 0,
    val samplingMinDuration: Int = 16384,
)
