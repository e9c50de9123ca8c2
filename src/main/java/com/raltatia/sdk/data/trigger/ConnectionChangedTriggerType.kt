/*
 * A single-constant enum that ties the connection change trigger to its TriggerType.
 */
package com.raltatia.sdk.data.trigger

/** The connection change trigger with its [TriggerType]. */
enum class ConnectionChangedTriggerType(val triggerType: TriggerType) {
    CONNECTION_CHANGED(TriggerType.CONNECTION_CHANGED)
}
