/*
 * Network callback that turns connectivity events into updates of a shared tracker state.
 * Capability changes push the tracker's connected state and loss pushes its lost state.
 */
package com.calldorado.lookup.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.calldorado.lookup.flow.network.NetworkCallback;

public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
   public final NetworkCallback holder;

   public NetworkMonitor(NetworkCallback holder) {
      super();
      this.holder = holder;
   }

   @Override
   public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
      NetworkCallback tracker = this.holder;
      tracker.state.update(tracker.connectedState);
   }

   @Override
   public final void onLost(Network network) {
      NetworkCallback tracker = this.holder;
      tracker.state.update(tracker.lostState);
   }
}
