/*
 * Decides whether a connectivity trigger fires from the two transport states in the repository of
 * the NetworkStateProvider, which is also handed to BaseTrigger. getTriggerType returns the type
 * that was read once at construction.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.NetworkConnectedTriggerType
import com.raltatia.sdk.data.trigger.TriggerType
import com.raltatia.sdk.domain.model.TransportState

class NetworkConnectedTrigger(
    private val networkTriggerType: NetworkConnectedTriggerType,
    private val networkState: NetworkStateProvider
) : BaseTrigger(networkState) {

    private val type: TriggerType = networkTriggerType.triggerType

    override fun shouldExecute(listener: ResultListener): Boolean {
        // Status messages are built but not emitted
        "shouldExecute() cellular: " + networkState.transportStateRepository.getTransportState()
        "shouldExecute() wifi: " + networkState.transportStateRepository.getState()

        // CONNECTED fires if either state is CONNECTED, and DISCONNECTED fires only if both are
        // DISCONNECTED. For example, with one state CONNECTED and the other DISCONNECTED, only
        // CONNECTED fires. There is no else branch, so a new NetworkConnectedTriggerType value
        // needs its own case here.
        return when (networkTriggerType) {
            NetworkConnectedTriggerType.CONNECTED -> {
                networkState.transportStateRepository.getState() == TransportState.CONNECTED ||
                        networkState.transportStateRepository.getTransportState() == TransportState.CONNECTED
            }
            NetworkConnectedTriggerType.DISCONNECTED -> {
                networkState.transportStateRepository.getTransportState() == TransportState.DISCONNECTED &&
                    networkState.transportStateRepository.getState() == TransportState.DISCONNECTED
            }
        }
    }

    override fun getTriggerType(): TriggerType = type
}
