/*
 * Maps the charger connected and disconnected triggers onto POWER_CONNECTED and
 * POWER_DISCONNECTED.
 */
package com.raltatia.sdk.data.trigger

/** The power (charger) triggers, each with its [TriggerType]. */
enum class PowerStateTriggerType(val triggerType: TriggerType) {
    CONNECTED(TriggerType.POWER_CONNECTED),
    DISCONNECTED(TriggerType.POWER_DISCONNECTED)
}
