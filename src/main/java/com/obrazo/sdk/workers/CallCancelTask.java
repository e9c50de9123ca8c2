/*
 * Cancels the owning worker's Retrofit call when one is set and has not already been cancelled.
 */
package com.obrazo.sdk.workers;

class CallCancelTask implements Runnable {
    public final RetrofitWorker owner;

    public CallCancelTask(RetrofitWorker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.call != null && !owner.call.isCanceled()) {
            owner.call.cancel();
        }
    }
}
