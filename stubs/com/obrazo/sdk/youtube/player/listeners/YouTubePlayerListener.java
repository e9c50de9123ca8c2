/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player.listeners;

import com.obrazo.sdk.youtube.player.PlaybackQuality;
import com.obrazo.sdk.youtube.player.PlayerError;
import com.obrazo.sdk.youtube.player.PlayerState;

public interface YouTubePlayerListener {
    void onReady();

    void onStateChange(PlayerState state);

    void onPlaybackQualityChange(PlaybackQuality quality);

    void onError(PlayerError error);

    void onApiChange();

    void onCurrentSecond(float second);

    void onVideoDuration(float duration);

    void onVideoLoadedFraction(float fraction);

    void onVideoId(String videoId);

    void onPlaybackUpdate();
}
