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
        // Threads come from the default factory. threadHook then picks a per-thread delegate,
        // which the chained handler calls after fallbackHandler, and only for non-NPE errors.
        Thread thrNewThread = Executors.defaultThreadFactory().newThread(runnable);
        Function1 function1 = this.threadHook;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) function1.invoke(thrNewThread);
        thrNewThread.setUncaughtExceptionHandler(new ChainedExceptionHandler(this.npeHandler, this.fallbackHandler, uncaughtExceptionHandler));
        return thrNewThread;
    }
}
