/*
 * Routes an uncaught throwable by its type. A NullPointerException, or any subclass of it, goes
 * only to npeAction and stops there. Any other throwable goes to errorAction and then to the
 * delegate handler, if one is present, so the delegate never sees NullPointerExceptions.
 */
package com.calldorado.lookup.shared.thread;

import kotlin.jvm.functions.Function1;

public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Function1 npeAction;
    public final Function1 errorAction;
    public final Thread.UncaughtExceptionHandler delegate;

    public ChainedExceptionHandler(Function1 npeAction, Function1 errorAction, Thread.UncaughtExceptionHandler delegate) {
        this.npeAction = npeAction;
        this.errorAction = errorAction;
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        if (th instanceof NullPointerException) {
            this.npeAction.invoke(th);
            return;
        }
        this.errorAction.invoke(th);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.delegate;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
