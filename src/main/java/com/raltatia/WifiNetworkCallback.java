/*
 * Relays Wi-Fi network availability, loss and capability changes to
 * WifiStateManager.onNetworkChanged. On a capability change it first caches any WifiInfo from the
 * transport info on WifiStateManager.instance, which getConnectionInfo may return.
 */
package com.raltatia;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        WifiStateManager.onNetworkChanged();
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        TransportInfo transportInfo = capabilities.getTransportInfo();
        if (transportInfo instanceof WifiInfo) {
            WifiStateManager.instance.lastWifiInfo = (WifiInfo) transportInfo;
            WifiStateManager.onNetworkChanged();
        }
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        WifiStateManager.onNetworkChanged();
    }

    public WifiNetworkCallback() {
        // Flag 1 is NetworkCallback.FLAG_INCLUDE_LOCATION_INFO, which asks for transport info
        // without its location fields redacted.
        super(1);
    }
}
