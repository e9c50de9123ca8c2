package com.calldorado.lookup.flow.network

import kotlinx.coroutines.flow.Flow

/**
 * The events of the cellular network flow.
 */
class CellularFlowWrapper(upstream: Flow<Any>) : Flow<Any> by upstream

/**
 * The events of the Wi-Fi network flow.
 */
class WifiFlowWrapper(upstream: Flow<Any>) : Flow<Any> by upstream

/**
 * The events of the VPN network flow.
 */
class VpnFlowWrapper(upstream: Flow<Any>) : Flow<Any> by upstream
