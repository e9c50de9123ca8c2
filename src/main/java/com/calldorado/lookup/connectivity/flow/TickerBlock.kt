/*
 * Body of an endless ticking flow: each tick emits first and then waits, so tick 0 arrives at
 * once, and collection ends only when its coroutine is cancelled.
 */
package com.calldorado.lookup.connectivity.flow

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits what tickAction gives for tick 0, 1, 2 ..., one tick every intervalMs.
 */
class TickerBlock(
    private val tickAction: (Long) -> Any?,
    private val intervalMs: Long
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        var tick = 0L
        while (true) {
            collector.emit(tickAction(tick++))
            delay(intervalMs)
        }
    }
}
