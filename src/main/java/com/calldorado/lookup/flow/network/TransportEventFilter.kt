/*
 * Forwards only ScanEvent values downstream; anything else emitted to this collector is ignored
 * without error.
 */
package com.calldorado.lookup.flow.network

import com.calldorado.lookup.scan.wifi.event.ScanEvent

import kotlinx.coroutines.flow.FlowCollector

class TransportEventFilter(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ScanEvent) downstream.emit(value)
    }
}
