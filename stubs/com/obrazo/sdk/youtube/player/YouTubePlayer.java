/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player;

import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void stop();

    void setSize(int width, int height);

    void getInfo();

    boolean addListener(YouTubePlayerListener listener);

    boolean removeListener(YouTubePlayerListener listener);
}
