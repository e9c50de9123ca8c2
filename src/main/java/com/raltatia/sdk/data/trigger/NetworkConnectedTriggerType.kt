/*
 * Maps the network connected and disconnected triggers one to one onto their TriggerType
 * constants.
 */
package com.raltatia.sdk.data.trigger

/** The network connection triggers, each with its [TriggerType]. */
enum class NetworkConnectedTriggerType(val triggerType: TriggerType) {
    CONNECTED(TriggerType.NETWORK_CONNECTED),
    DISCONNECTED(TriggerType.NETWORK_DISCONNECTED)
}
