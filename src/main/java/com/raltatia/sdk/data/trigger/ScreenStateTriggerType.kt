/*
 * Maps the screen on and off triggers one to one onto their TriggerType constants.
 */
package com.raltatia.sdk.data.trigger

/** The screen triggers, each with its [TriggerType]. */
enum class ScreenStateTriggerType(val triggerType: TriggerType) {
    SCREEN_ON(TriggerType.SCREEN_ON),
    SCREEN_OFF(TriggerType.SCREEN_OFF)
}
