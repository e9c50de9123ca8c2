/*
 * Forwards only SharedStateEvent values to the downstream collector; values of any other type are
 * dropped silently.
 */
package com.calldorado.lookup.flow.network

import com.calldorado.lookup.binder.SharedStateEvent

import kotlinx.coroutines.flow.FlowCollector

class SharedEventFilter(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is SharedStateEvent) downstream.emit(value)
    }
}
