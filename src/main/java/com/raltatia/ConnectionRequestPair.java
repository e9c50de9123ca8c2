/*
 * Pairs a ConnectivityProvider, held through its NetworkMonitor type, with a SettingsProvider
 * listener; both are fixed at construction.
 */
package com.raltatia;

public final class ConnectionRequestPair {
   public final NetworkMonitor request;
   public final SettingsProvider listener;

   public ConnectionRequestPair(ConnectivityProvider connectivityProvider, SettingsProvider settingsListener) {
      this.request = connectivityProvider;
      this.listener = settingsListener;
   }
}
