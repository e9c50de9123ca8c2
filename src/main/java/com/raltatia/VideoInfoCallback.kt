package com.raltatia

/** Stores what the video information request found (content type, size) on the test. */
class VideoInfoCallback(val testConfig: TestConfig, val eventHandler: PlayerEventHandler) {
    fun onInfo(mimeType: String?, contentLength: Long) {
        if (mimeType != null) testConfig.mimeType = mimeType
        testConfig.contentLength = contentLength
        testConfig.logEvent("VIDEO_INFORMATION", mimeType)
    }

    fun onFailed(reason: String) {
        testConfig.logEvent(reason, null)
    }
}
