/*
 * Maps the improved and expired location triggers one to one onto their TriggerType constants.
 */
package com.raltatia.sdk.data.trigger

/** The location triggers, each with its [TriggerType]. */
enum class LocationTriggerType(val triggerType: TriggerType) {
    LOCATION_HAS_IMPROVED(TriggerType.LOCATION_HAS_IMPROVED),
    LOCATION_EXPIRED(TriggerType.LOCATION_EXPIRED)
}
