/*
 * Contract for a component that reports on the current network: transport state now and before,
 * connectivity, roaming, network id, name and type, and the list of networks. Callers subscribe to
 * connection changes and to capability changes through separate add and remove pairs.
 */
package com.raltatia;

import android.net.Network;
import android.net.NetworkCapabilities;

import com.raltatia.sdk.domain.model.TransportState;

import java.util.ArrayList;

public interface NetworkMonitor extends NetworkTypeProvider {

    /**
     * Single-method callback that carries one boolean value.
     */
    interface BooleanListener {
        void onChanged(boolean value);
    }

    TransportState getTransportState();

    void addConnectionListener(NetworkConnectionListener networkConnectionListener);

    Boolean isConnected();

    void addCapabilitiesListener(NetworkCapabilitiesListener networkCapabilitiesListener);

    Integer getNetworkId();

    void removeCapabilitiesListener(NetworkCapabilitiesListener networkCapabilitiesListener);

    int getConnectionType();

    void removeConnectionListener(NetworkConnectionListener networkConnectionListener);

    boolean isNetworkAvailable();

    ArrayList getNetworks();

    int getNetworkState();

    String getNetworkName();

    TransportState getPreviousTransportState();

    Boolean isRoaming();

    boolean isMonitoring();

    /**
     * Called with the network the connection change applies to.
     */
    interface NetworkConnectionListener {
        void onNetworkChanged(Network network);
    }

    /**
     * Called with a network and the capabilities reported for it.
     */
    interface NetworkCapabilitiesListener {
        void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities);
    }
}
