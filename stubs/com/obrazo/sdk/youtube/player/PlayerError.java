/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player;

public enum PlayerError {
    UNKNOWN, INVALID_PARAMETER_IN_REQUEST, HTML_5_PLAYER, VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
}
