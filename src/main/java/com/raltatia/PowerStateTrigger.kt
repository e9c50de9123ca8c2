/*
 * The trigger type and the firing rule both come from the PowerStateTriggerType; the task passed
 * in is not consulted.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.PowerStateTriggerType
import com.raltatia.sdk.data.trigger.TriggerType

/** Fires while the charger is connected (CONNECTED) or not (DISCONNECTED). */
class PowerStateTrigger(val type: PowerStateTriggerType, val batteryState: BatteryStateListener) : BaseTrigger(batteryState) {
    override fun getTriggerType(): TriggerType = type.triggerType
    /**
     * E.g. DISCONNECTED with isCharging false gives false == false, so it returns true.
     */
    override fun shouldExecute(task: ResultListener): Boolean = (type == PowerStateTriggerType.CONNECTED) == batteryState.isCharging()
}
