/*
 * Maps the two call state triggers one to one onto TriggerType constants of the same name.
 */
package com.raltatia.sdk.data.trigger

/** The call state triggers, each with its [TriggerType]. */
enum class CallStateTriggerType(val triggerType: TriggerType) {
    ON_CALL(TriggerType.ON_CALL),
    NOT_ON_CALL(TriggerType.NOT_ON_CALL)
}
