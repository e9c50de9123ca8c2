package com.calldorado.lookup.binder.result.connected

import com.calldorado.lookup.network.sink.BaseSink

/**
 * Emitted when a VPN network with internet is available.
 */
object ConnectedResult : BaseSink()
