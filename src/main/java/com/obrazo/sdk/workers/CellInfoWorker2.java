/*
 * Worker state holding a single-count latch and a name.
 */
package com.obrazo.sdk.workers;

import java.util.concurrent.CountDownLatch;

public class CellInfoWorker2 extends BaseWorker {

    public CountDownLatch latch = new CountDownLatch(1);
    public String name;
}
