package com.calldorado.lookup.scan.wifi.event

import com.calldorado.lookup.network.sink.BaseSink

/**
 * Emitted when a Wi-Fi network with internet is available.
 */
object ScanEvent : BaseSink()
