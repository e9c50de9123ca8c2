/*
 * Performs one teardown step for a PingMonitor, chosen by kind. Kinds 0 and 2 release its player
 * view, and kind 1 counts down its finish latch with failures swallowed. Any other value submits a
 * DatabaseWriteTask of kind 2 to the shared background executor. VideoPlayerTask posts kind 2 to
 * the main thread and hands kind 3 to sendMetric.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.utils.BackgroundExecutor;

public final class ReleaseTask implements Runnable {

    public final PingMonitor target;
    public final int kind;

    public ReleaseTask(PingMonitor target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                target.playerView.release();
                break;
            case 1:
                try {
                    target.finishLatch.countDown();
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;
            case 2:
                target.playerView.release();
                break;
            default:
                try {
                    BackgroundExecutor.instance.submit(new DatabaseWriteTask(target, 2));
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;
        }
    }
}
