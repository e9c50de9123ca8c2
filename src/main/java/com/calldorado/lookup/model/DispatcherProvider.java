/*
 * Lazily builds one CoroutineScopeManager over a cached thread pool dispatcher, which adds threads
 * on demand and reuses idle ones.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.coroutines.CoroutineScopeManager;

import java.util.concurrent.Executors;

import kotlinx.coroutines.ExecutorsKt;

/**
 * Holds the lookup's shared coroutine scope manager, on its own thread pool.
 */
public abstract class DispatcherProvider {
    /**
     * Volatile for double-checked locking; the second null check under the lock keeps two threads
     * from building two managers.
     */
    private static volatile CoroutineScopeManager scopeManager;

    public static CoroutineScopeManager getScopeManager() {
        if (scopeManager == null) {
            synchronized (DispatcherProvider.class) {
                if (scopeManager == null) {
                    scopeManager = new CoroutineScopeManager(ExecutorsKt.from(Executors.newCachedThreadPool()));
                }
            }
        }
        return scopeManager;
    }
}
