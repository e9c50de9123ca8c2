package com.raltatia

/** The download test's part of a task's measurement config: the [servers] it may use. */
data class DownloadConfig(val servers: List<DownloadServerConfig> = emptyList())
