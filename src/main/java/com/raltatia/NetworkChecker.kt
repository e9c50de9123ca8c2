/*
 * Answers one yes/no question about Wi-Fi. It asks ConnectivityManager for the active network's
 * capabilities and checks for the Wi-Fi transport.
 */
package com.raltatia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the active network is Wi-Fi (false without a context or a network). */
object NetworkChecker {
    @JvmStatic fun isWifi(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
