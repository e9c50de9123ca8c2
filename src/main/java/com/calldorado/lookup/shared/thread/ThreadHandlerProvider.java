/*
 * Picks the fallback error handler for a thread.
 */
package com.calldorado.lookup.shared.thread;

import kotlin.jvm.functions.Function1;

/**
 * Gives the handler a new thread's errors go to after the lookup's own: the process default.
 */
public final class ThreadHandlerProvider implements Function1<Thread, Thread.UncaughtExceptionHandler> {
    @Override
    public Thread.UncaughtExceptionHandler invoke(Thread thread) {
        // Read when each thread is made, whatever the thread; this is null when the process has no
        // default handler.
        return Thread.getDefaultUncaughtExceptionHandler();
    }
}
