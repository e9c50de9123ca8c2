/*
 * Decides whether a task runs, from the Wi-Fi state its helper reports and the trigger type it was
 * built with.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType
import com.raltatia.sdk.data.trigger.WifiConnectedTriggerType

/** Fires while Wi-Fi is connected (to an SSID the task's pattern matches, for CONNECTED_TO_SSID) or not connected. */
class WifiConnectedTrigger(val type: WifiConnectedTriggerType, val wifiConnection: WifiConnectionHelper, val ssidMatcher: SsidMatcher?) : BaseTrigger(wifiConnection) {
    override fun getTriggerType(): TriggerType = type.triggerType
    override fun shouldExecute(task: ResultListener): Boolean = when (type) {
        WifiConnectedTriggerType.CONNECTED -> wifiConnection.isConnected()
        // Needs a connection, a matcher and a match. The SSID pattern comes from the task only
        // when the task is a Filter; otherwise null goes to the matcher.
        WifiConnectedTriggerType.CONNECTED_TO_SSID -> wifiConnection.isConnected() && ssidMatcher != null && ssidMatcher.matches(wifiConnection.getSsid(), (task as? Filter)?.wifiSsidRegex)
        WifiConnectedTriggerType.DISCONNECTED -> !wifiConnection.isConnected()
    }
}
