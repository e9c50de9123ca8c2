/*
 * Accepts a no-argument Kotlin action to run later; the implementation picks the thread, and the
 * caller gets no result back.
 */
package com.raltatia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs actions for the UDP test's channel (HandlerExecutor posts them to a handler's thread). The
 * first commit calls this type TaskExecutor, a name the built legacy executor of Play services tasks
 * holds, and ReceiveMonitor in the same place of LimitedDatagramHandler.
 */
public interface ActionExecutor {
    void post(Function0<Unit> action);
}
