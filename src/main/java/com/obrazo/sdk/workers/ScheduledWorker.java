package com.obrazo.sdk.workers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.obrazo.sdk.database.CellDatabase;

/**
 * Shared state for a scheduled measurement run.
 */
public class ScheduledWorker extends BaseWorker {

    public CellDatabase dao;
    public List metrics;
    public String sessionId;
    public String operator;
    public String networkType;
    public int count;
    public CountDownLatch readyLatch;
    public long startTime;
    public long endTime;
    public final ScheduledExecutorService primaryScheduler;
    public final ScheduledExecutorService secondaryScheduler;

    public ScheduledWorker() {
        // Waiters on readyLatch need two count-downs before they proceed.
        readyLatch = new CountDownLatch(2);
        // Separate single-thread schedulers keep tasks on one from delaying the other. Their
        // threads live until the schedulers are shut down.
        primaryScheduler = Executors.newSingleThreadScheduledExecutor();
        secondaryScheduler = Executors.newSingleThreadScheduledExecutor();
    }
}
