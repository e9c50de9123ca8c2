/*
 * Runnable that counts down the given ThroughputWorker's latch when run, so a thread waiting on
 * that latch can continue. The type chosen at construction selects a switch branch, but both
 * branches do the same count-down, and any error is swallowed.
 */
package com.obrazo.sdk.workers;

public final class ParamCountDownRunnable implements Runnable {
    public ParamCountDownRunnable(ThroughputWorker worker, int type) {
        this.type = type;
        this.worker = worker;
    }

    @Override
    public final void run() {
        ThroughputWorker worker = this.worker;
        switch (this.type) {
            case 0: {
                try {
                    worker.latch.countDown();
                } catch (OutOfMemoryError | Exception ignore) {
                }
            }
            break;
            default:
                try {
                    worker.latch.countDown();
                } catch (OutOfMemoryError | Exception ignore) {
                }
                break;
        }
    }

    public final int type;
    public final ThroughputWorker worker;
}
