/*
 * A trigger that compares the location state its type wants with the current one; mandatory and
 * optional types are tested the same way.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.LocationSettingsTriggerType
import com.raltatia.sdk.data.trigger.TriggerType

/** The ENABLED types fire while location is on, the DISABLED types while it is off. */
class LocationSettingsTrigger(val type: LocationSettingsTriggerType, val locationSettings: LocationSettingsSource) : BaseTrigger(locationSettings) {
    override fun getTriggerType(): TriggerType = type.triggerType
    override fun shouldExecute(task: ResultListener): Boolean {
        // For example, LOCATION_DISABLED_OPTIONAL with location off gives false == false, so the
        // task runs.
        val enabledType = type == LocationSettingsTriggerType.LOCATION_ENABLED_MANDATORY || type == LocationSettingsTriggerType.LOCATION_ENABLED_OPTIONAL
        return enabledType == locationSettings.isLocationEnabled()
    }
}
