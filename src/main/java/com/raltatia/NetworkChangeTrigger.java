/*
 * Network-change listener for a UdpPingTest. On a change it reports a NETWORK_CHANGED event and
 * then sets the test's stopped flag; its duration is the test's elapsedMicros.
 */
package com.raltatia;

public final class NetworkChangeTrigger extends NetworkChangeListener {
   public final UdpPingTest monitor;

   @Override
   public final long getDuration() {
      return this.monitor.elapsedMicros();
   }

   public NetworkChangeTrigger(UdpPingTest monitor, PlayerEventHandler eventHandler) {
      super(eventHandler);
      this.monitor = monitor;
   }

   @Override
   public final void onNetworkChanged(NetworkTypeInfo dimensions) {
      this.notifyEvent("NETWORK_CHANGED", dimensions);
      this.monitor.stopped = true;
   }
}
