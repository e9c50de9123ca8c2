/*
 * One countDown releases every waiter on stopLatch, and a new wait needs a new latch.
 */
package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

/**
 * Waits on stopLatch until its measurement is stopped.
 */
public class StopLatchWorker extends BaseWorker {
    public volatile CountDownLatch stopLatch = new CountDownLatch(1);
}
