/*
 * Flow that hands collection to a wrapped upstream flow, giving it the caller's collector wrapped
 * in a ProxyCollector.
 */
package com.calldorado.lookup.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingFlow implements Flow {
    public final Flow upstream;

    public DelegatingFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new ProxyCollector(collector), continuation);
        // Kotlin's suspend convention from Java: the suspension marker passes through, and any
        // other result becomes Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
