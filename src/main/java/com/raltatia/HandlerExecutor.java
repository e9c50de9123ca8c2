/*
 * Runs each posted action on the thread of the given Android Handler by wrapping it in a Runnable
 * that invokes it.
 */
package com.raltatia;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

public final class HandlerExecutor implements ActionExecutor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void post(Function0 action) {
        handler.post(() -> action.invoke());
    }
}
