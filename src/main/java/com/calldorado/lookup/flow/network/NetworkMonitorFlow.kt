/*
 * Watches cellular, Wi-Fi and VPN networks that offer internet and republishes their events on the
 * monitor's shared flow. Each transport gets its own NetworkRequest, which is passed to
 * monitor.networkFlow. The first value of every flow is dropped, and the three are wrapped and
 * merged. Each merged value is then emitted to monitor.sharedFlow. When the merged flow ends,
 * whether by completion, cancellation or error, monitor.initialized is reset to false, and errors
 * are then passed to ErrorHandler.
 */
package com.calldorado.lookup.flow.network

import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.calldorado.lookup.binder.result.DisconnectedResult
import com.calldorado.lookup.binder.result.connected.ConnectedResult
import com.calldorado.lookup.model.error.handler.ErrorHandler
import com.calldorado.lookup.scan.wifi.TransportKey
import com.calldorado.lookup.scan.wifi.event.ScanEvent
import com.calldorado.lookup.network.DefaultSink
import com.calldorado.lookup.network.NullPolicy

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class NetworkMonitorFlow(private val monitor: ConnectivityMonitorImpl) {
    /**
     * Suspends until the merged flow finishes. The VPN request removes NET_CAPABILITY_NOT_VPN,
     * which NetworkRequest.Builder adds by default; without that removal no VPN network could
     * match the request.
     */
    suspend fun run() {
        // Cellular network monitoring
        val cellularFlow = monitor.networkFlow(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            NullPolicy.INSTANCE,
            DefaultSink.INSTANCE
        )

        // Wi-Fi network monitoring
        val wifiFlow = monitor.networkFlow(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            TransportKey,
            ScanEvent
        )

        // VPN network monitoring
        val vpnFlow = monitor.networkFlow(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            DisconnectedResult,
            ConnectedResult
        )

        // Merge all flows into one
        arrayOf(
            CellularFlowWrapper(cellularFlow.drop(1)),
            WifiFlowWrapper(wifiFlow.drop(1)),
            VpnFlowWrapper(vpnFlow.drop(1))
        )
        .asIterable()
        .merge()
        .onEach { monitor.sharedFlow.emit(it) }
        .onCompletion { monitor.initialized.set(false) }
        .catch(ErrorHandler())
        .collect()
    }
}
