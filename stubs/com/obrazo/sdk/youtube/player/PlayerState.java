/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player;

public enum PlayerState {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
}
