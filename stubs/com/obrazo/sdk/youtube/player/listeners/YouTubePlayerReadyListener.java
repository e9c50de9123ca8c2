/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player.listeners;

import com.obrazo.sdk.youtube.player.YouTubePlayer;

public interface YouTubePlayerReadyListener {
    void onReady(YouTubePlayer player);
}
