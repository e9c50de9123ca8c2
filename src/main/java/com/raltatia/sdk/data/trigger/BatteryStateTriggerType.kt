/*
 * Maps the two battery triggers onto TriggerType; the mapping is private and is read only through
 * toTriggerType().
 */
package com.raltatia.sdk.data.trigger

/** The battery triggers: level low (at or under 15 %) or ok (over it). */
enum class BatteryStateTriggerType(private val triggerType: TriggerType) {
    LOW(TriggerType.BATTERY_LOW),
    OK(TriggerType.BATTERY_OK);

    fun toTriggerType(): TriggerType = triggerType
}
