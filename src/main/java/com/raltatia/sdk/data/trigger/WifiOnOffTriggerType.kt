/*
 * Maps the Wi-Fi radio on and off triggers onto TriggerType.
 */
package com.raltatia.sdk.data.trigger

/** The Wi-Fi radio triggers, each with its [TriggerType]. */
enum class WifiOnOffTriggerType(val triggerType: TriggerType) {
    ON(TriggerType.WIFI_ON),
    OFF(TriggerType.WIFI_OFF)
}
