/*
 * Lists the libraries a job can require, each identified by a fully qualified class name that
 * className() returns unchanged, e.g. EXOPLAYER_DASH gives the DashMediaSource class.
 */
package com.raltatia.sdk.data.task.dependencies

/** A library a job needs at run time, known by the class that must load ([className]). */
enum class Dependency(private val requiredClassName: String) {
    EXOPLAYER("com.google.android.exoplayer2.ExoPlayer"),
    EXOPLAYER_DASH("com.google.android.exoplayer2.source.dash.DashMediaSource"),
    EXOPLAYER_HLS("com.google.android.exoplayer2.source.hls.HlsMediaSource");

    fun className(): String = requiredClassName
}
