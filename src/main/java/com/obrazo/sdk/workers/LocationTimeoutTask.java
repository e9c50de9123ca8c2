/*
 * Releases a LocationFetcher's waiting thread by counting down its latch when the timeout fires.
 */
package com.obrazo.sdk.workers;

class LocationTimeoutTask implements Runnable {
    public final LocationFetcher owner;

    public LocationTimeoutTask(LocationFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.latch.countDown();
    }
}
