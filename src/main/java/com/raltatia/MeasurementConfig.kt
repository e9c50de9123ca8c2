package com.raltatia

/** The measurement settings of a task's jobs (TaskOwnerConfig.testConfig), by job. */
data class MeasurementConfig(val downloadConfig: DownloadConfig = DownloadConfig())
