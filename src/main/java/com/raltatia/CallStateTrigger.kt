/*
 * A call trigger that reads live state from CallStateSource.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.CallStateTriggerType
import com.raltatia.sdk.data.trigger.TriggerType

/** Fires while a call is going on (ON_CALL) or not (NOT_ON_CALL). */
class CallStateTrigger(val type: CallStateTriggerType, val callState: CallStateSource) : BaseTrigger(callState) {
    override fun getTriggerType(): TriggerType = type.triggerType
    /**
     * Compares two booleans: ON_CALL gives true during a call, NOT_ON_CALL gives true when there
     * is none, and the task is not consulted.
     */
    override fun shouldExecute(task: ResultListener): Boolean = (type == CallStateTriggerType.ON_CALL) == callState.isOnCall()
}
