/*
 * A one-count latch: a single countDown releases all waiters, and the latch cannot be reused.
 */
package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

/**
 * Waits on latch until its time-to-interaction metric is stored.
 */
public class TimeToInteractionWorker extends BaseWorker {
    public volatile CountDownLatch latch = new CountDownLatch(1);
}
