/*
 * Starts a LoadingTimer for the Clock, taking its current loadingTimeRemaining as the timeout, and
 * stores the timer on the Clock before starting it.
 */
package com.raltatia;

public final class PlayerStartRunnable implements Runnable {
    public final Clock player;

    public PlayerStartRunnable(Clock player) {
        this.player = player;
    }

    @Override
    public final void run() {
        Clock target = player;
        LoadingTimer loadingTimer = new LoadingTimer(this, target.loadingTimeRemaining);
        target.loadingTimer = loadingTimer;
        loadingTimer.start();
    }
}
