/*
 * BaseWorker with a one-count readyLatch and start and end rate values.
 */
package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

public class LatchedWorker extends BaseWorker {
  public CountDownLatch readyLatch = new CountDownLatch(1);

  public long endRate;

  public long startRate;
}
