/*
 * The playback states of a video player, plus UNKNOWN.
 */
package com.raltatia.sdk.domain.video

/** The playback state of a video player. */
enum class PlayerState {
    IDLE,
    BUFFERING,
    READY,
    ENDED,
    UNKNOWN
}
