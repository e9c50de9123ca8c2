/*
 * Cellular connect and disconnect trigger that forwards each connection change from the network
 * monitor to the event dispatcher as a cellular-connected-state update. At construction it
 * registers itself with the dispatcher as the cellular source. It listens to the monitor only
 * while a speed sample is set: a non-null sample adds it as a connection listener and null removes
 * it.
 */
package com.raltatia;

import android.net.Network;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;
import com.raltatia.sdk.domain.network.NetworkEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CellularConnectionTrigger extends NetworkTrigger implements NetworkMonitor.NetworkConnectionListener, SdkEventSource {
    public TriggerMonitor.SpeedSample speedSample;
    public final TriggerReason triggerReason;
    public final List<TriggerType> triggerTypes;
    public final NetworkMonitor networkMonitor;
    public final NetworkEventDispatcher eventDispatcher;

    public CellularConnectionTrigger(ConnectivityProvider connectivityProvider, NetworkEventDispatcher networkEventDispatcher) {
        this.networkMonitor = connectivityProvider;
        this.eventDispatcher = networkEventDispatcher;
        this.triggerReason = TriggerReason.CELLULAR_CONNECTED_STATE_TRIGGER;
        this.triggerTypes = CollectionsKt.listOf(TriggerType.CELLULAR_CONNECTED, TriggerType.CELLULAR_DISCONNECTED);
        // Runs after every field is assigned, so the dispatcher never sees this instance with a
        // null monitor or type list.
        networkEventDispatcher.setCellularSource(this);
    }

    @Override // com.raltatia.NetworkMonitor.NetworkConnectionListener
    public final void onNetworkChanged(Network network) {
        // The network argument is not used; every change sends the same event, and the dispatcher
        // must work out the actual state itself.
        this.eventDispatcher.onEvent(NetworkEvent.CELLULAR_CONNECTED_STATE_UPDATED);
    }

    @Override
    public final void setSpeedSample(TriggerMonitor.SpeedSample speedSample) {
        this.speedSample = speedSample;
        // Setting a null sample is also the signal to stop listening, so clearing the sample
        // detaches this trigger from the monitor.
        if (speedSample == null) {
            this.networkMonitor.removeConnectionListener(this);
        } else {
            this.networkMonitor.addConnectionListener(this);
        }
    }

    @Override
    public final TriggerMonitor.SpeedSample getSpeedSample() {
        return this.speedSample;
    }

    @Override
    public final TriggerReason getTriggerReason() {
        return this.triggerReason;
    }

    @Override
    public final List<TriggerType> getItems() {
        // Always the same two types, connected and disconnected, in that order.
        return this.triggerTypes;
    }
}
