/*
 * Maps the four location settings triggers onto TriggerType: enabled or disabled, each in a
 * mandatory and an optional form, one to one by name.
 */
package com.raltatia.sdk.data.trigger

/** The location settings triggers, each with its [TriggerType]. */
enum class LocationSettingsTriggerType(val triggerType: TriggerType) {
    LOCATION_ENABLED_MANDATORY(TriggerType.LOCATION_ENABLED_MANDATORY),
    LOCATION_ENABLED_OPTIONAL(TriggerType.LOCATION_ENABLED_OPTIONAL),
    LOCATION_DISABLED_MANDATORY(TriggerType.LOCATION_DISABLED_MANDATORY),
    LOCATION_DISABLED_OPTIONAL(TriggerType.LOCATION_DISABLED_OPTIONAL)
}
