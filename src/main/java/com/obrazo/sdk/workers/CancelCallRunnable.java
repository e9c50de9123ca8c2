package com.obrazo.sdk.workers;

import retrofit2.Call;

/**
 * Cancels the worker's call only if one exists and is not already cancelled; running it again does
 * nothing.
 */
class CancelCallRunnable implements Runnable {
    public final CancellableWorker worker;

    public CancelCallRunnable(CancellableWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        CancellableWorker worker = this.worker;
        Call call = worker.call;
        if (call != null) {
            if (!call.isCanceled()) {
                worker.call.cancel();
            }
        }
    }
}
