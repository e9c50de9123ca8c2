/*
 * Fixes its reason and the trigger types it serves at construction and returns the same values on
 * every call.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/**
 * A trigger source that only reports that its event happened (device boot, a location update or
 * expiry, Wi-Fi scan results, a connection change): its triggers fire whenever it reports.
 */
class EventTriggerSource(private val reason: TriggerReason, private val types: List<TriggerType>) : NetworkTrigger() {
    override fun getTriggerReason(): TriggerReason = reason
    /**
     * The list passed in, returned as is, with its order and any duplicates kept.
     */
    override fun getItems(): List<TriggerType> = types
}
