/*
 * Reports the two trigger types WIFI_ON and WIFI_OFF under the WIFI_ON_OFF_TRIGGER reason. It
 * answers whether Wi-Fi is on by asking the system WifiManager afresh on every call, so it keeps
 * no cached state.
 */
package com.raltatia

import android.content.Context
import android.net.wifi.WifiManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the Wi-Fi radio: whether Wi-Fi is switched on. */
class WifiStateSource(val context: Context) : NetworkTrigger() {
    private val types = listOf(TriggerType.WIFI_ON, TriggerType.WIFI_OFF)

    fun isWifiEnabled(): Boolean = context.applicationContext.getSystemService(WifiManager::class.java).isWifiEnabled

    override fun getTriggerReason(): TriggerReason = TriggerReason.WIFI_ON_OFF_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
