/*
 * Base class for triggers that report to one TriggerMonitor.Listener. Every callback (capability
 * change, event, start, stop, trigger, update) leads to notifyListener. That method passes the
 * listener this trigger and the subclass's current getItems(). Subclasses supply the items and the
 * reason; with no listener set, notifications do nothing.
 */
package com.raltatia;

import android.net.Network;
import android.net.NetworkCapabilities;

import com.raltatia.sdk.data.trigger.TriggerReason;

import java.util.List;
import java.util.Objects;

public abstract class NetworkTrigger {
    public TriggerMonitor.Listener listener;

    public abstract List getItems();

    public abstract TriggerReason getTriggerReason();

    public NetworkTrigger() {
        super();
    }

    public void setListener(TriggerMonitor.Listener listener) {
        this.listener = listener;
    }

    public final void notifyListener() {
        Objects.toString(this.getListener());
        // The listener is read once into a local, so the null check and the call use the same
        // instance.
        TriggerMonitor.Listener current = this.getListener();
        if(current != null) {
            current.onTriggerChanged(this, this.getItems());
        }
    }

    public void onCapabilitiesChanged(Network net, NetworkCapabilities cap) {
        this.notifyListener();
    }

    public void onEvent(TriggerEvent event) {
        this.notifyListener();
    }

    public void onStarted() {
        this.notifyListener();
    }

    public void onStopped() {
        this.notifyListener();
    }

    public void onTriggered() {
        this.notifyListener();
    }

    public void onUpdated() {
        this.notifyListener();
    }

    public TriggerMonitor.Listener getListener() {
        return this.listener;
    }
}
