/*
 * Answers Wi-Fi questions for triggers from the system connectivity and Wi-Fi services, and
 * declares the trigger types and the reason it serves.
 */
package com.raltatia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the Wi-Fi connection: whether Wi-Fi carries the active network, and its SSID. */
class WifiConnectionHelper(val context: Context) : NetworkTrigger() {
    private val types = listOf(TriggerType.WIFI_CONNECTED, TriggerType.WIFI_CONNECTED_TO_SSID, TriggerType.WIFI_DISCONNECTED)

    fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // Only the active (default) network counts. With Wi-Fi associated but another network
        // active, this returns false, and missing capabilities also give false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /** The connected network's SSID without the quotes Android puts around it. */
    fun getSsid(): String? = context.applicationContext.getSystemService(WifiManager::class.java).connectionInfo?.ssid?.removeSurrounding("\"")

    override fun getTriggerReason(): TriggerReason = TriggerReason.WIFI_CONNECTED_STATE_TRIGGER
    /**
     * Always returns the same fixed list, built once per helper.
     */
    override fun getItems(): List<TriggerType> = types
}
