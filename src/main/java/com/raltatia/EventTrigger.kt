/*
 * A trigger tied to one source that reports the type it was built with.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType

/** A trigger of an [EventTriggerSource]: lets the task run whenever its source reports. */
open class EventTrigger(private val type: TriggerType, val eventSource: NetworkTrigger) : BaseTrigger(eventSource) {
    override fun getTriggerType(): TriggerType = type
    /**
     * The task is never looked at, so firing depends only on the source reporting.
     */
    override fun shouldExecute(task: ResultListener): Boolean = true
}
