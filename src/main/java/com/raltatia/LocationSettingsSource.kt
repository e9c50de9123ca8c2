/*
 * A NetworkTrigger for the location setting: it names its reason and the four location trigger
 * types it serves, and isLocationEnabled lets triggers read the current setting.
 */
package com.raltatia

import android.content.Context
import android.location.LocationManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the location setting: whether location is switched on. */
class LocationSettingsSource(val context: Context) : NetworkTrigger() {
    private val types = listOf(TriggerType.LOCATION_ENABLED_MANDATORY, TriggerType.LOCATION_ENABLED_OPTIONAL,
        TriggerType.LOCATION_DISABLED_MANDATORY, TriggerType.LOCATION_DISABLED_OPTIONAL)

    /**
     * Asks LocationManager on every call, so the answer is never cached.
     */
    fun isLocationEnabled(): Boolean = context.getSystemService(LocationManager::class.java).isLocationEnabled

    override fun getTriggerReason(): TriggerReason = TriggerReason.LOCATION_SETTINGS_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
