/*
 * Counts down a Clock's loading timeout in one-second ticks, saving the time left on it each tick;
 * on expiry it reports TIMEOUT_LOADING_PLAYER, sets loadingState to 1, then stops and finishes the
 * Clock with 1.
 */
package com.raltatia;

import android.os.CountDownTimer;

public final class LoadingTimer extends CountDownTimer {
    public final PlayerStartRunnable owner;

    public LoadingTimer(PlayerStartRunnable owner, long timeout) {
        super(timeout, 1000L);
        this.owner = owner;
    }

    @Override
    public final void onTick(long l) {
        owner.player.loadingTimeRemaining = l;
    }

    @Override
    public final void onFinish() {
        PlayerStartRunnable runner = owner;
        runner.player.reportEvent("TIMEOUT_LOADING_PLAYER", null);
        Clock target = runner.player;
        target.loadingState = 1;
        target.stop();
        target.finish(1);
    }
}
