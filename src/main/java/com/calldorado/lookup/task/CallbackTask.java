/*
 * Wraps a no-argument function as a cancel task; the callback is fixed at construction.
 */
package com.calldorado.lookup.task;

import kotlin.jvm.functions.Function0;

/**
 * A cancel task that calls a plain callback.
 */
public final class CallbackTask extends CancellableTask {
    public final Function0 callback;

    public CallbackTask(Function0 callback) {
        this.callback = callback;
    }
}
