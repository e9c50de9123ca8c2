/*
 * Runs a player-view action, chosen by kind: kind 0 disables sound effects and attaches the view
 * through its helper, swallowing any error, and every other kind releases the monitor's player
 * view with no error handling. PlayerErrorTask posts kinds 2 and 3 to the main looper after
 * stopping the player.
 */
package com.obrazo.sdk.workers;

public final class PlayerReleaseTask implements Runnable {
    public final int kind;
    public final VideoPlayerListener session;

    public PlayerReleaseTask(VideoPlayerListener session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        VideoPlayerListener session = this.session;
        switch (kind) {
            case 0:
                PingMonitor monitor = session.monitor;
                try {
                    monitor.playerView.setSoundEffectsEnabled(false);
                    monitor.playerView.viewHelper.attach(monitor.playerView);
                    break;
                } catch (OutOfMemoryError | Exception t) {
                    break;
                }
            case 1:
                PingMonitor ping = session.monitor;
                ping.playerView.release();
                break;
            case 2:
                ping = session.monitor;
                ping.playerView.release();
                break;
            default:
                ping = session.monitor;
                ping.playerView.release();
                break;
        }
    }
}
