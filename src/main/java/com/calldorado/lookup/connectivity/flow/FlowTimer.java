/*
 * Builds a Kotlin Flow whose body is a TickerBlock given the tick action and the interval; the
 * body runs again for each collector.
 */
package com.calldorado.lookup.connectivity.flow;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class FlowTimer {
    public static final Flow createFlow(long intervalMs, Function1 tickAction) {
        return FlowKt.flow(new TickerBlock(tickAction, intervalMs));
    }
}
