/*
 * One process-wide cached thread pool that makes threads on demand and reuses idle ones, shared by
 * the call-state tasks and the cell-info callbacks.
 */
package com.obrazo.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads.
 */
public final class BackgroundExecutor {

    public static final ExecutorService instance = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }
}
