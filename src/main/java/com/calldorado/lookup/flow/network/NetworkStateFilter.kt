/*
 * Passes DefaultSink values through to the downstream collector and discards every other value
 * without error.
 */
package com.calldorado.lookup.flow.network

import com.calldorado.lookup.network.DefaultSink

import kotlinx.coroutines.flow.FlowCollector

class NetworkStateFilter(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is DefaultSink) downstream.emit(value)
    }
}
