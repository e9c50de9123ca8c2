/*
 * Owns the connectivity source, the shared flow on which network events are republished, and a
 * started flag. networkFlow is cold: each collector registers its own platform callback through
 * NetworkCallbackProducer and gets its own channel.
 */
package com.calldorado.lookup.flow.network

import android.content.Context
import android.net.NetworkRequest
import com.calldorado.lookup.binder.NetworkCallbackEvent
import com.calldorado.lookup.connectivity.ConnectivityProvider
import com.calldorado.lookup.network.sink.BaseSink
import com.calldorado.lookup.network2.status.ConnectivitySource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Watches networks through the ConnectivityManager; NetworkMonitorFlow publishes their events on
 * sharedFlow.
 */
class ConnectivityMonitorImpl(context: Context) {
    val connectionProvider: ConnectivitySource = ConnectivityProvider(context)
    /**
     * No replay and no buffer: an emit waits until every subscriber takes it, and values emitted
     * with no subscriber are lost.
     */
    val sharedFlow = MutableSharedFlow<Any>()
    val initialized = AtomicBoolean(false)

    /**
     * Emits connected when a network matching request is available and lost when it goes.
     */
    fun networkFlow(request: NetworkRequest, lost: NetworkCallbackEvent, connected: BaseSink): Flow<Any> =
        callbackFlow { NetworkCallbackProducer(lost, connected, this@ConnectivityMonitorImpl, request).produce(this) }
}
