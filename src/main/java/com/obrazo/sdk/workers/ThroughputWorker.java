/*
 * Worker state for a throughput measurement: a two-count latch, timing and network descriptor
 * fields, a result list and two single-thread scheduled executors.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.CellDatabase;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThroughputWorker extends BaseWorker {

    /**
     * A count of two keeps a waiter blocked until two separate count-downs arrive.
     */
    public final CountDownLatch latch = new CountDownLatch(2);
    public int count;
    public long endTime;
    public String networkType;
    public String technology;
    public String operator;
    public String countryCode;
    public String measurementId;
    public long startTime;

    public final ScheduledExecutorService primaryExecutor = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService secondaryExecutor = Executors.newSingleThreadScheduledExecutor();

    public CellDatabase database;
    public List results;

}
