/*
 * The power trigger source: isCharging reads the plugged state on demand instead of listening for
 * changes.
 */
package com.raltatia

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the charger: whether the device is plugged in (from the sticky battery broadcast). */
class BatteryStateListener(val context: Context) : NetworkTrigger() {
    private val types = listOf(TriggerType.POWER_CONNECTED, TriggerType.POWER_DISCONNECTED)

    fun isCharging(): Boolean {
        // With a null receiver this only returns the last sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing.
        val battery: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // EXTRA_PLUGGED is 0 on battery and nonzero for any charger, and a missing intent counts
        // as not charging.
        return (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }

    override fun getTriggerReason(): TriggerReason = TriggerReason.POWER_STATE_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
