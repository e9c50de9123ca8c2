/*
 * A raw Java pass-through FlowCollector meant for subclassing.
 */
package com.calldorado.lookup.core;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes every value on to the downstream collector.
 */
public class ProxyCollector implements FlowCollector {
    public final FlowCollector downstream;

    public ProxyCollector(FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Returns the downstream result, which may be the suspension marker, so suspension carries
        // through to the emitter.
        return downstream.emit(value, continuation);
    }
}
