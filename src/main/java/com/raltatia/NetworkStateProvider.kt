/*
 * Trigger source for connection events. It reports the connected trigger reason, serves the
 * connected and disconnected types, and exposes the repository it was built with.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the network connection: the cellular and Wi-Fi transport states of [transportStateRepository]. */
class NetworkStateProvider(val transportStateRepository: ConnectivityProvider) : NetworkTrigger() {
    private val types = listOf(TriggerType.NETWORK_CONNECTED, TriggerType.NETWORK_DISCONNECTED)

    override fun getTriggerReason(): TriggerReason = TriggerReason.NETWORK_CONNECTED_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
