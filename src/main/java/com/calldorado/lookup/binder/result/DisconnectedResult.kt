package com.calldorado.lookup.binder.result

import com.calldorado.lookup.binder.BasePolicy

/**
 * Emitted when a VPN network is lost.
 */
object DisconnectedResult : BasePolicy()
