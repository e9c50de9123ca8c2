package com.raltatia

/** What a video player source is asked to play: the media [url], and whether playback starts once prepared. */
data class VideoSourceRequest(val url: String, val autoStart: Boolean)
