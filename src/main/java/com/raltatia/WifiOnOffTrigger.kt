/*
 * Decides on each check whether a task should run, by comparing the live Wi-Fi radio state with
 * the configured ON or OFF direction.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType
import com.raltatia.sdk.data.trigger.WifiOnOffTriggerType

/** Fires while Wi-Fi is on (ON) or off (OFF). */
class WifiOnOffTrigger(val type: WifiOnOffTriggerType, val wifiState: WifiStateSource) : BaseTrigger(wifiState) {
    override fun getTriggerType(): TriggerType = type.triggerType
    /**
     * ON fires while Wi-Fi is enabled and OFF while it is disabled; the task argument does not
     * change the answer.
     */
    override fun shouldExecute(task: ResultListener): Boolean = (type == WifiOnOffTriggerType.ON) == wifiState.isWifiEnabled()
}
