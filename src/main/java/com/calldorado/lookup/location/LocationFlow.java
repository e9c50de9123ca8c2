/*
 * Flow wrapper that collects the upstream flow through a LocationCollector wrapped around the
 * downstream collector.
 */
package com.calldorado.lookup.location;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class LocationFlow implements Flow {
    public final Flow upstream;

    public LocationFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new LocationCollector(flowCollector), continuation);
        // The suspension marker must be passed back unchanged so the caller suspends; any finished
        // result is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
