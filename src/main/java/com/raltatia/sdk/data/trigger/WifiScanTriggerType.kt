/*
 * A single-constant enum that ties the Wi-Fi scan trigger to TriggerType.WIFI_SCAN.
 */
package com.raltatia.sdk.data.trigger

/** The Wi-Fi scan trigger with its [TriggerType]. */
enum class WifiScanTriggerType(val triggerType: TriggerType) {
    WIFI_SCAN_AVAILABLE(TriggerType.WIFI_SCAN)
}
