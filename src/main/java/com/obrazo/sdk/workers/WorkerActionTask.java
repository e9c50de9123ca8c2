/*
 * Runs one small action on a target chosen by kind; GameInfoWorker posts kind 9 as its 15-second
 * timeout. Kind 0 starts the player; kinds 3, 5, 6, 7 and 8 count down a latch, held by the target
 * or the target itself; kinds 1, 2, 4, 9, 10 and the default cancel the target's Retrofit call
 * when it is set and not already cancelled. The target must be of the type its kind expects,
 * otherwise the cast throws ClassCastException out of run.
 */
package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

public final class WorkerActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public WorkerActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((com.obrazo.sdk.youtube.player.YouTubePlayer) target).play();
                break;
            case 3: {
                CellInfoWorker2 cellInfoWorker = (CellInfoWorker2) target;
                try {
                    // countDown on a latch already at zero has no effect, so running this twice
                    // does nothing more.
                    cellInfoWorker.latch.countDown();
                } catch (Exception ignored) {
                }
                break;
            }
            case 4: {
                ConnectionUploadWorker worker = (ConnectionUploadWorker) target;
                // Cancelling makes the pending call end in its callback's onFailure.
                if (worker.call != null && !worker.call.isCanceled()) {
                    worker.call.cancel();
                }
                break;
            }
            case 5: {
                GamePingWorker worker = (GamePingWorker) target;
                try {
                    worker.latch.countDown();
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
            }
            case 6: {
                StopLatchWorker worker = (StopLatchWorker) target;
                try {
                    worker.stopLatch.countDown();
                } catch (Exception ignored) {
                }
                break;
            }
            case 7: {
                // Here the target is the latch itself, not a worker holding one.
                CountDownLatch latch = (CountDownLatch) target;
                try {
                    latch.countDown();
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
            }
            case 8: {
                LatchedWorker worker = (LatchedWorker) target;
                try {
                    worker.readyLatch.countDown();
                } catch (Exception ignored) {
                }
                break;
            }
            case 9: {
                GameInfoWorker worker = (GameInfoWorker) target;
                // GameInfoCallback removes this task from the handler once a result arrives, so it
                // only runs if no result came within 15 seconds.
                if (worker.call != null && !worker.call.isCanceled()) {
                    worker.call.cancel();
                }
                break;
            }
            case 10: {
                VideoMetricWorker worker = (VideoMetricWorker) target;
                if (worker.call != null && !worker.call.isCanceled()) {
                    worker.call.cancel();
                }
                break;
            }
            // default is written before cases 1 and 2, but Java still routes 1 and 2 to their own
            // cases; only kinds outside 0 to 10 land here and treat the target as a
            // StreamMetricWorker.
            default: {
                StreamMetricWorker worker = (StreamMetricWorker) target;
                if (worker.call != null && !worker.call.isCanceled()) {
                    worker.call.cancel();
                }
                break;
            }
            case 1: {
                VoiceCallWorker worker = (VoiceCallWorker) target;
                if (worker.call != null && !worker.call.isCanceled()) {
                    worker.call.cancel();
                }
                break;
            }
            case 2: {
                CoverageUploadWorker worker = (CoverageUploadWorker) target;
                if (worker.call != null && !worker.call.isCanceled()) {
                    worker.call.cancel();
                }
                break;
            }
        }
    }
}
