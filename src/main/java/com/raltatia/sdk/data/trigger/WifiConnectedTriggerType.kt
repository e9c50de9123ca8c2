/*
 * Maps the Wi-Fi connection triggers onto TriggerType, keeping CONNECTED_TO_SSID apart from a
 * plain connection.
 */
package com.raltatia.sdk.data.trigger

/** The Wi-Fi connection triggers, each with its [TriggerType]. */
enum class WifiConnectedTriggerType(val triggerType: TriggerType) {
    CONNECTED(TriggerType.WIFI_CONNECTED),
    CONNECTED_TO_SSID(TriggerType.WIFI_CONNECTED_TO_SSID),
    DISCONNECTED(TriggerType.WIFI_DISCONNECTED)
}
