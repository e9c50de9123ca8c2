/*
 * Turns network change and detection callbacks into analytics events named NETWORK_CHANGED and
 * NETWORK_DETECTED, each carrying the network TYPE and SUBTYPE as attributes plus the value a
 * subclass returns from getDuration.
 */
package com.raltatia;

public abstract class NetworkChangeListener implements NetworkEventListener {
    public final PlayerEventHandler analytics;

    public NetworkChangeListener(PlayerEventHandler analytics) {
        this.analytics = analytics;
    }

    /**
     * Left overridable, unlike onNetworkDetected, so a subclass can replace how changes are
     * reported.
     */
    @Override
    public void onNetworkChanged(NetworkTypeInfo info) {
        notifyEvent("NETWORK_CHANGED", info);
    }

    @Override
    public final void onNetworkDetected(NetworkTypeInfo info) {
        notifyEvent("NETWORK_DETECTED", info);
    }

    public final void notifyEvent(String name, NetworkTypeInfo info) {
        EventRecord.EventAttribute[] attributes = {
                new EventRecord.EventAttribute("TYPE", info.type),
                new EventRecord.EventAttribute("SUBTYPE", info.subtype)
        };
        analytics.recordEvent(name, attributes, getDuration());
    }

    /**
     * Called once per event and passed to recordEvent with it.
     */
    public abstract long getDuration();
}
