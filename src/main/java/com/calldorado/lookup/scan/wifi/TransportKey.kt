package com.calldorado.lookup.scan.wifi

import com.calldorado.lookup.binder.BasePolicy

/**
 * Emitted when a Wi-Fi network is lost.
 */
object TransportKey : BasePolicy()
