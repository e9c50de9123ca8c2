/*
 * Forwards only DefaultSink values to the wrapped collector; any other emitted value is silently
 * dropped.
 */
package com.calldorado.lookup.flow.network

import com.calldorado.lookup.network.DefaultSink

import kotlinx.coroutines.flow.FlowCollector

class NetworkEventFilter(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is DefaultSink) downstream.emit(value)
    }
}
