package com.raltatia

/** The measurement settings of a task's jobs (TaskOwnerConfig.testConfig), by job. */
data class MeasurementConfig @JvmOverloads constructor(val downloadConfig: DownloadConfig = DownloadConfig(), val pingConfig: PingConfig = PingConfig(),
    val videoConfig: VideoJobSettings = VideoJobSettings(), val uploadConfig: UploadConfig = UploadConfig())
