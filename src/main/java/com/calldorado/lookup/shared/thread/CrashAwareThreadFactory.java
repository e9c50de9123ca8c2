/*
 * Creates each thread with the JDK default thread factory and installs a ChainedExceptionHandler
 * on it. The three constructor arguments are Function1 implementations and are stored as such.
 */
package com.calldorado.lookup.shared.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import kotlin.jvm.functions.Function1;

public final class CrashAwareThreadFactory implements ThreadFactory {
    public final Function1 threadHook;
    public final Function1 npeHandler;
    public final Function1 fallbackHandler;

    public CrashAwareThreadFactory(ThreadHandlerProvider threadHook, NullPointerHandler npeHandler, CrashHandler fallbackHandler) {
        this.threadHook = threadHook;
        this.npeHandler = npeHandler;
        this.fallbackHandler = fallbackHandler;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        // threadHook receives the new, not yet started thread and must return an
        // UncaughtExceptionHandler or null. With null, non-NPE errors stop after fallbackHandler;
        // any other type fails the cast.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) this.threadHook.invoke(thread);
        thread.setUncaughtExceptionHandler(new ChainedExceptionHandler(this.npeHandler, this.fallbackHandler, uncaughtExceptionHandler));
        return thread;
    }
}
