/*
 * Ties one producer channel to the platform callback built for it.
 */
package com.calldorado.lookup.flow.network

import com.calldorado.lookup.binder.NetworkCallbackEvent
import com.calldorado.lookup.network.NetworkMonitor
import com.calldorado.lookup.network.sink.BaseSink
import kotlinx.coroutines.channels.ProducerScope

/**
 * One registration of a network flow: its platform callback sends connectedState or lostState
 * into the flow's channel.
 */
class NetworkCallback(source: NetworkCallbackEvent, observer: BaseSink, scope: ProducerScope<Any>) {
    @JvmField
    val connectedState: Any = observer

    @JvmField
    val lostState: Any = source

    @JvmField
    val state = State(scope)

    /**
     * Declared last, so the fields it receives this object with are already set.
     */
    val networkCallback = NetworkMonitor(this)

    class State(private val scope: ProducerScope<Any>) {
        fun update(value: Any) {
            // trySend does not suspend; a full or closed channel drops the value.
            scope.trySend(value)
        }
    }
}
