/*
 * Both transport getters check only the active network's capabilities, so a transport that is up
 * but not on the active network reads DISCONNECTED. Listeners live in two copy-on-write lists.
 * Every add or remove calls updateMonitoring, which keeps one default network callback registered
 * exactly while either list is non-empty, and that callback fans each event out to the matching
 * list. The other getters read the active network or NetworkInfo on every call and keep no state.
 */
package com.raltatia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.raltatia.sdk.domain.model.TransportState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link NetworkMonitor} over the system's ConnectivityManager: the cellular transport state
 * ({@link #getTransportState()}), the Wi-Fi one ({@link #getState()}), and listeners of network
 * changes, called from a default network callback while any is added.
 */
public final class ConnectivityProvider implements NetworkMonitor {
    public final ConnectivityManager connectivityManager;
    /**
     * Copy-on-write lets the callback iterate a snapshot while listeners are added or removed on
     * other threads.
     */
    public final List<NetworkConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    public final List<NetworkCapabilitiesListener> capabilitiesListeners = new CopyOnWriteArrayList<>();
    /**
     * Only getTransportState updates this field. getState, the Wi-Fi check, leaves it unchanged.
     */
    public TransportState previousTransportState = TransportState.UNKNOWN;
    private boolean monitoring;

    /**
     * Registered as the default network callback, so its events concern the system's default
     * network.
     */
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // onAvailable and onLost make the same call, so a listener cannot tell a gain from a
            // loss by the call alone.
            for (NetworkConnectionListener listener : connectionListeners) listener.onNetworkChanged(network);
        }

        @Override
        public void onLost(Network network) {
            for (NetworkConnectionListener listener : connectionListeners) listener.onNetworkChanged(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            for (NetworkCapabilitiesListener listener : capabilitiesListeners) listener.onCapabilitiesChanged(network, capabilities);
        }
    };

    public ConnectivityProvider(Context context) {
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
    }

    private TransportState stateOf(int transport) {
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // When no capabilities come back for the active network, the state is DISCONNECTED.
        return capabilities != null && capabilities.hasTransport(transport) ? TransportState.CONNECTED : TransportState.DISCONNECTED;
    }

    @Override
    public TransportState getTransportState() {
        TransportState state = stateOf(NetworkCapabilities.TRANSPORT_CELLULAR);
        previousTransportState = state;
        return state;
    }

    /** The Wi-Fi transport state. */
    public TransportState getState() {
        return stateOf(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * For example, adding a connection listener registers the callback, and adding a capabilities
     * listener then changes nothing. Removing the connection listener keeps the callback, and
     * removing the capabilities listener unregisters it. The flag and the lock stop a second
     * registration of the same callback.
     */
    private synchronized void updateMonitoring() {
        boolean wanted = !connectionListeners.isEmpty() || !capabilitiesListeners.isEmpty();
        if (wanted && !monitoring) {
            connectivityManager.registerDefaultNetworkCallback(callback);
        } else if (!wanted && monitoring) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
        monitoring = wanted;
    }

    @Override
    public void addConnectionListener(NetworkConnectionListener listener) {
        connectionListeners.add(listener);
        updateMonitoring();
    }

    @Override
    public void removeConnectionListener(NetworkConnectionListener listener) {
        connectionListeners.remove(listener);
        updateMonitoring();
    }

    @Override
    public void addCapabilitiesListener(NetworkCapabilitiesListener listener) {
        capabilitiesListeners.add(listener);
        updateMonitoring();
    }

    @Override
    public void removeCapabilitiesListener(NetworkCapabilitiesListener listener) {
        capabilitiesListeners.remove(listener);
        updateMonitoring();
    }

    @Override
    public Boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public Integer getNetworkId() {
        Network network = connectivityManager.getActiveNetwork();
        // The id is the active Network's hashCode, or null when there is no active network.
        return network == null ? null : network.hashCode();
    }

    @Override
    public int getConnectionType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // -1 means there is no active network info; otherwise it is the NetworkInfo type constant.
        return info == null ? -1 : info.getType();
    }

    @Override
    public int getNetworkType() {
        // Same value as getConnectionType.
        return getConnectionType();
    }

    @Override
    public boolean isNetworkAvailable() {
        return connectivityManager.getActiveNetwork() != null;
    }

    @Override
    public ArrayList getNetworks() {
        // Returns a new list each call, so changing it does not touch the manager.
        return new ArrayList<>(Arrays.asList(connectivityManager.getAllNetworks()));
    }

    @Override
    public int getNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // The ordinal of NetworkInfo.State, or -1 when there is no active network info.
        return info == null ? -1 : info.getState().ordinal();
    }

    @Override
    public String getNetworkName() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    @Override
    public TransportState getPreviousTransportState() {
        return previousTransportState;
    }

    @Override
    public Boolean isRoaming() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info == null ? null : info.isRoaming();
    }

    @Override
    public boolean isMonitoring() {
        return monitoring;
    }
}
