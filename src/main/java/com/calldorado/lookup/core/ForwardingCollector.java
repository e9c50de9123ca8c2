/*
 * Collector that flattens a flow of flows: each emitted value is itself a Flow, and all of its
 * elements go to the downstream collector before emit finishes.
 */
package com.calldorado.lookup.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class ForwardingCollector implements FlowCollector {
    public final FlowCollector downstream;

    public ForwardingCollector(FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast means a value that is not a Flow fails with ClassCastException.
        Object emitAll = FlowKt.emitAll(this.downstream, (Flow) value, continuation);
        return emitAll == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emitAll : Unit.INSTANCE;
    }
}
