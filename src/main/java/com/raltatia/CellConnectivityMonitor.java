/*
 * Holds the cellular NetworkCallback and its registration state in public fields, with one shared
 * static instance. Availability, capability and loss events are all handled the same way: the
 * callback builds a QoS record for the connection type at that moment and passes it to
 * NetworkStateReceiver. It ignores which network changed or which capabilities it now has.
 */
package com.raltatia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Listens to the cellular network with internet (above API 33, where the connectivity broadcast
 * no longer reports every cellular change). AutomatedCollection.registerReceivers creates and
 * registers it; unregisterReceivers releases it.
 */
public final class CellConnectivityMonitor {
    public static CellConnectivityMonitor instance;
    public ConnectivityManager connectivityManager;
    public CellNetworkCallback networkCallback;
    /**
     * Whether networkCallback is registered at the moment; ConnectivityManager throws when asked
     * to unregister a callback it does not hold.
     */
    public boolean callbackRegistered;

    /** Records the current mobile connection whenever the cellular network changes. */
    public static final class CellNetworkCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Kept so each event can build and store a record without a context being passed in.
         */
        public final Context context;

        public CellNetworkCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAvailable(Network network) {
            onCellularChange();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            onCellularChange();
        }

        @Override
        public void onLost(Network network) {
            onCellularChange();
        }

        private void onCellularChange() {
            // Catching every Exception keeps an error in building or storing the record from
            // propagating out of the ConnectivityManager callback.
            try {
                QosRecord record = NetworkStateReceiver.createQosRecord(context, System.currentTimeMillis(),
                        ConnectionInformation2.getConnectionType(context));
                NetworkStateReceiver.updateConnection(context, record);
            } catch (Exception e) {
                LogHelper.logException("TUCellIConnectivityManagerCompat34", e, "onCellularChange");
            }
        }
    }
}
