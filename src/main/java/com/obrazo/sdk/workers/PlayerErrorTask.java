/*
 * Runs one of three player actions for a video session, chosen by kind. Kind 0 loads the monitor's
 * video from the start and attaches the player view; kind 1 handles a video that failed to start;
 * any other kind handles a failure during playback. Both failure paths detach the monitor's
 * listener, pause and stop the player, post a PlayerReleaseTask to the main looper to release the
 * view, then record the failure on the pending VideoMetric, submit it through the session and
 * clear it.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.Looper;

public final class PlayerErrorTask implements Runnable {
    public final int kind;
    public final VideoPlayerListener session;
    public final com.obrazo.sdk.youtube.player.YouTubePlayer player;

    public PlayerErrorTask(VideoPlayerListener session, com.obrazo.sdk.youtube.player.YouTubePlayer player, int kind) {
        this.kind = kind;
        this.session = session;
        this.player = player;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        com.obrazo.sdk.youtube.player.YouTubePlayer player = this.player;
        VideoPlayerListener session = this.session;
        switch (kind) {
            case 0:
                PingMonitor monitor = session.monitor;
                // A start position of 0f plays the video from its beginning.
                player.loadVideo(monitor.videoId, 0f);
                monitor.playerView.viewHelper.attach(monitor.playerView);
                monitor.playerView.setSoundEffectsEnabled(false);
                break;
            case 1:
                monitor = session.monitor;
                try {
                    if (monitor.playerListener != null) {
                        player.removeListener(monitor.playerListener);
                    }
                    // With a null player and a set listener, removeListener above already threw
                    // and the catch skips this block.
                    if (player != null) {
                        player.pause();
                        player.stop();
                        // Release is posted to the main looper rather than done inline, so it runs
                        // later on the main thread.
                        new Handler(Looper.getMainLooper())
                                .post(new PlayerReleaseTask(session, 2));
                    }
                } catch (OutOfMemoryError | Exception ignored) { }
                // Separate try so the failed start is still recorded when stopping the player
                // throws.
                try {
                    session.bufferEndTime = -1;
                    if (monitor.videoMetric != null) {
                        // A failed start is recorded as a zero start time with the failure flag
                        // set; VideoTimingTask scores a zero start time as 0.
                        monitor.videoMetric.videoTimeToStart(0);
                        monitor.videoMetric.isVideoFailsToStart(true);
                        session.submitMetric(monitor.videoMetric);
                        // Cleared after submit so a later pass sees null and does not submit the
                        // same metric again.
                        monitor.videoMetric = null;
                    }
                } catch (OutOfMemoryError | Exception ignored) { }
                break;
            default:
                monitor = session.monitor;
                try {
                    // Quality time is recorded before the player is stopped.
                    session.recordQualityTime();
                    if (monitor.playerListener != null) {
                        player.removeListener(monitor.playerListener);
                    }
                    if (player != null) {
                        player.pause();
                        player.stop();
                        new Handler(Looper.getMainLooper()).post(new PlayerReleaseTask(session, 3));
                    }
                    if (monitor.videoMetric != null) {
                        monitor.videoMetric.inStreamFailure(true);
                        // Rebuffering figures are optional: if copying them fails the metric is
                        // still flagged and submitted.
                        try {
                            monitor.videoMetric.videoRebufferingCount(session.rebufferingCount);
                            monitor.videoMetric.videoRebufferingTime(session.rebufferingTime);
                        } catch (OutOfMemoryError | Exception ignored) { }
                        session.submitMetric(monitor.videoMetric);
                        monitor.videoMetric = null;
                    }
                } catch (OutOfMemoryError | Exception ignored) { }
                break;
        }
    }
}
