/*
 * Writes the video information found onto the test configuration and logs it as an event.
 */
package com.raltatia

/** Stores what the video information request (or a VideoInfoLoader) found (content type, size) on the test. */
class VideoInfoCallback(val testConfig: TestConfig, val eventHandler: PlayerEventHandler) : VideoTest.Callback {
    fun onInfo(mimeType: String?, contentLength: Long) {
        // A null content type keeps the earlier one, but the length is always overwritten.
        if (mimeType != null) testConfig.mimeType = mimeType
        testConfig.contentLength = contentLength
        testConfig.logEvent("VIDEO_INFORMATION", mimeType)
    }

    override fun onVideoInfo(info: VideoInfoHolder) {
        // Here the holder's format and bufferSize are stored as the content type and length.
        onInfo(info.format, info.bufferSize)
    }

    fun onFailed(reason: String) {
        testConfig.logEvent(reason, null)
    }
}
