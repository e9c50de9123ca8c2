/*
 * Cancels the owner's in-flight call when run; does nothing if the call was never set or is
 * already cancelled.
 */
package com.obrazo.sdk.workers;

class PendingTimeoutTask implements Runnable {
    public final PendingMetricWorker owner;

    public PendingTimeoutTask(PendingMetricWorker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.call != null && !owner.call.isCanceled()) {
            owner.call.cancel();
        }
    }
}
