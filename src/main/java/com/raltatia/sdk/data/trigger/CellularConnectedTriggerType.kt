/*
 * Maps the cellular connected and disconnected triggers one to one onto their TriggerType
 * constants.
 */
package com.raltatia.sdk.data.trigger

/** The cellular connection triggers, each with its [TriggerType]. */
enum class CellularConnectedTriggerType(val triggerType: TriggerType) {
    CONNECTED(TriggerType.CELLULAR_CONNECTED),
    DISCONNECTED(TriggerType.CELLULAR_DISCONNECTED)
}
