/*
 * Counts down, once per run, the latch of the worker reached through the page-load task's outer
 * field. Both kind branches do the same thing. Any exception or OutOfMemoryError from the
 * countdown is swallowed.
 */
package com.obrazo.sdk.workers;

public final class LatchCountdownTask implements Runnable {

    public final PageLoadTask target;
    public final int kind;

    public LatchCountdownTask(PageLoadTask target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                try {
                    target.outer.latch.countDown();
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;

            default:
                try {
                    target.outer.latch.countDown();
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;
        }
    }
}
