/*
 * Turns network callbacks for one NetworkRequest into coroutine producer output. A NetworkCallback
 * wraps the scope and is registered. The unregister action given to FlowBridge.awaitClose removes
 * that same callback instance.
 */
package com.calldorado.lookup.flow.network

import android.net.NetworkRequest

import com.calldorado.lookup.binder.NetworkCallbackEvent
import com.calldorado.lookup.bridge.FlowBridge
import com.calldorado.lookup.connectivity.ConnectivityProvider
import com.calldorado.lookup.network.sink.BaseSink

import kotlinx.coroutines.channels.ProducerScope

class NetworkCallbackProducer(
        private val source: NetworkCallbackEvent,
        private val observer: BaseSink,
        private val monitor: ConnectivityMonitorImpl,
        private val request: NetworkRequest
) {
    suspend fun produce(scope: ProducerScope<Any>) {
        val callback = NetworkCallback(source, observer, scope)
        try {
            (monitor.connectionProvider as ConnectivityProvider).connectivityManager?.registerNetworkCallback(request, callback.networkCallback)
        } catch (t: Throwable) {
            // Any registration failure, including a failed cast, closes the producer with that
            // error instead of escaping produce.
            scope.close(t)
        }
        FlowBridge.awaitClose(scope) { (monitor.connectionProvider as ConnectivityProvider).connectivityManager?.unregisterNetworkCallback(callback.networkCallback) }
    }
}
