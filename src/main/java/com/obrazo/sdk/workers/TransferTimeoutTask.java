/*
 * Posted by FileTransferWorker to run after 15 seconds; cancels the owner's call unless it is
 * unset or already cancelled.
 */
package com.obrazo.sdk.workers;

class TransferTimeoutTask implements Runnable {
    public final FileTransferWorker owner;

    public TransferTimeoutTask(FileTransferWorker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.call != null && !owner.call.isCanceled()) {
            owner.call.cancel();
        }
    }
}
