/* Stand-in for the embedded YouTube player library (not served: an outside video service). It plays nothing. */
package com.obrazo.sdk.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerReadyListener;

public class YouTubePlayerView extends FrameLayout {
    public final ViewHelper viewHelper = new ViewHelper();

    /** Attaches the player's web view to its parent view; the stand-in has none. */
    public static class ViewHelper {
        public void attach(YouTubePlayerView view) {
        }
    }

    public YouTubePlayerView(Context context) {
        super(context);
    }

    /** The stand-in never gets a player ready. */
    public void initialize(YouTubePlayerReadyListener listener) {
    }

    public void release() {
    }
}
