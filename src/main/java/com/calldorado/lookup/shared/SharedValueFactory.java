/*
 * Builds the lookup's shared executor on demand.
 */
package com.calldorado.lookup.shared;

import com.calldorado.lookup.shared.thread.CrashAwareThreadFactory;
import com.calldorado.lookup.shared.thread.CrashHandler;
import com.calldorado.lookup.shared.thread.NullPointerHandler;
import com.calldorado.lookup.shared.thread.ThreadHandlerProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/**
 * Makes SharedLazy's value: the lookup's shared executor, whose threads hand their uncaught errors
 * to the lookup's handlers (CrashAwareThreadFactory). The first commit names only INSTANCE.
 */
public final class SharedValueFactory implements Function0<ExecutorService> {
    public static final SharedValueFactory INSTANCE = new SharedValueFactory();

    @Override
    public ExecutorService invoke() {
        // Each call makes a new cached pool, so code that wants one shared pool must keep the
        // result rather than call again. The pool starts threads as needed, reuses idle ones and
        // ends them after sixty idle seconds. Every thread comes from CrashAwareThreadFactory with
        // the default, null-pointer and crash handlers.
        return Executors.newCachedThreadPool(new CrashAwareThreadFactory(new ThreadHandlerProvider(), new NullPointerHandler(), new CrashHandler()));
    }
}
