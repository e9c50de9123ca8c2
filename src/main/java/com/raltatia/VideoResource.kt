/*
 * Wraps one playable media address and where it came from.
 */
package com.raltatia

/** The media address a video test plays; [isRemoteUrl] when the remote resolver gave it. */
open class VideoResource @JvmOverloads constructor(val url: String, val isRemoteUrl: Boolean = false) {
    /**
     * False for an empty address or one of only whitespace.
     */
    fun hasUrl(): Boolean = url.isNotBlank()
}
