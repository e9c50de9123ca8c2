package com.raltatia.sdk.common.measurements.videotest.customexoplayer

/** How a video address is played: a DASH manifest (.mpd), an HLS playlist (.m3u8) or a plain media file. */
enum class MediaSourceType {
    DASH,
    HLS,
    PROGRESSIVE;

    companion object {
        fun fromUrl(url: String): MediaSourceType {
            val path = url.substringBefore('?').lowercase()
            return when {
                path.endsWith(".mpd") -> DASH
                path.endsWith(".m3u8") -> HLS
                else -> PROGRESSIVE
            }
        }
    }
}
