/*
 * Each network change before the test is stopped sets networkChanged and logs CONNECTION_CHANGED;
 * after stopped is set, changes leave the test untouched.
 */
package com.raltatia

import android.net.Network

/** Notes on the test that the network changed while the video played. */
class ConnectionChangeListener(val testConfig: TestConfig, val eventHandler: PlayerEventHandler) : NetworkMonitor.NetworkConnectionListener {
    override fun onNetworkChanged(network: Network?) {
        if (!testConfig.stopped.get()) {
            testConfig.networkChanged = true
            testConfig.logEvent("CONNECTION_CHANGED", null)
        }
    }
}
