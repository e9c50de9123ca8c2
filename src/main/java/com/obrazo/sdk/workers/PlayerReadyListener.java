/*
 * Completes player setup once the YouTube player reports ready. The player is stored on the owning
 * monitor, and a VideoPlayerListener is built from the view size, context, monitor and player.
 * That listener is kept on the monitor before it is registered, so teardown code can later find it
 * and remove it.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.youtube.player.YouTubePlayer;
import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerReadyListener;

public final class PlayerReadyListener implements YouTubePlayerReadyListener {

    public final PingMonitor owner;
    public final int height;
    public final int width;
    public final Context context;

    public PlayerReadyListener(PingMonitor owner,
                               int height,
                               int width,
                               Context context) {
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.context = context;
    }

    @Override
    public final void onReady(YouTubePlayer player) {
        int myHeight = height;
        int myWidth = width;
        PingMonitor videoWorker = owner;
        Context myContext = context;
        videoWorker.player = player;
        // Width and height go to VideoPlayerListener in the reverse of the order this class's
        // constructor takes them.
        videoWorker.playerListener = new VideoPlayerListener(
                myWidth,
                myHeight,
                myContext,
                videoWorker,
                player
        );
        player.addListener(videoWorker.playerListener);
    }
}
