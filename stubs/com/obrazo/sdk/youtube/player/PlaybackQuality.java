/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player;

public enum PlaybackQuality {
    UNKNOWN, DEFAULT, TINY, SMALL, MEDIUM, LARGE, HD720, HD1080, HD1440, HD2160, HIGH_RES
}
