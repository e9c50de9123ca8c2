package com.raltatia

/** The upload test's part of a task's measurement config: the servers ([configs]) it may upload to. */
data class UploadConfig(val configs: List<UploadTestConfig> = emptyList())
