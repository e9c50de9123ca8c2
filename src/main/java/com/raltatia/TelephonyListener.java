/*
 * Fans telephony callbacks out to typed listener lists. register sorts an object into every list
 * whose interface it implements. Each notify method walks one list under that list's lock and
 * calls its listeners in registration order, on the notifying thread. A subclass supplies
 * startListening and stopListening to connect to the platform. One object may implement several
 * interfaces and then sits on several lists.
 */
package com.raltatia;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener on the phone's telephony state (a PhoneStateSession holds one as its registry): it
 * tells each change to the listeners of its kind. register adds a listener to the lists of the
 * kinds it is and starts listening; unregister takes it off every list. Each list is locked while
 * it is changed or told.
 */
public abstract class TelephonyListener {
    /**
     * These lists are public so a subclass can read them; anything touching a list directly should
     * lock on it, as the methods here do.
     */
    public final List<ServiceStateListener> serviceStateListeners = new ArrayList<>();
    public final List<SignalStrengthListener> signalStrengthsListeners = new ArrayList<>();
    public final List<DisplayInfoListener> displayInfoListeners = new ArrayList<>();
    public final List<PhysicalChannelListener> physicalChannelListeners = new ArrayList<>();
    public final List<CellsInfoListener> cellsInfoListeners = new ArrayList<>();
    public final List<CellLocationListener> cellLocationListeners = new ArrayList<>();

    /** Starts the phone's reports to this listener. */
    public abstract void startListening();

    /** Stops the phone's reports to this listener. */
    public abstract void stopListening();

    /**
     * Accepts any object. One that implements none of the interfaces is added nowhere but still
     * triggers startListening.
     */
    public final void register(Object listener) {
        if (listener instanceof ServiceStateListener) {
            addOnce(serviceStateListeners, (ServiceStateListener) listener);
        }
        if (listener instanceof SignalStrengthListener) {
            addOnce(signalStrengthsListeners, (SignalStrengthListener) listener);
        }
        if (listener instanceof DisplayInfoListener) {
            addOnce(displayInfoListeners, (DisplayInfoListener) listener);
        }
        if (listener instanceof PhysicalChannelListener) {
            addOnce(physicalChannelListeners, (PhysicalChannelListener) listener);
        }
        if (listener instanceof CellsInfoListener) {
            addOnce(cellsInfoListeners, (CellsInfoListener) listener);
        }
        if (listener instanceof CellLocationListener) {
            addOnce(cellLocationListeners, (CellLocationListener) listener);
        }
        // This is called on every register, even when the listener was already present, so
        // startListening must tolerate repeated calls.
        startListening();
    }

    /**
     * Removes the object from all six lists; an object never registered changes nothing. It does
     * not call stopListening, even when every list ends up empty.
     */
    public final void unregister(Object listener) {
        for (List<?> list : new List<?>[]{serviceStateListeners, signalStrengthsListeners, displayInfoListeners,
                physicalChannelListeners, cellsInfoListeners, cellLocationListeners}) {
            synchronized (list) {
                list.remove(listener);
            }
        }
    }

    /**
     * Duplicates are found with contains, that is by equals, so registering the same object twice
     * keeps one entry and it is told once per change.
     */
    private static <T> void addOnce(List<T> list, T listener) {
        synchronized (list) {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Listeners run while the list's lock is held. A slow listener delays register and unregister
     * on other threads. The lock is reentrant, so a callback that adds or removes a listener of
     * the same kind on this thread changes the list mid-iteration, which ArrayList answers with
     * ConcurrentModificationException.
     */
    public final void notifyServiceState(ServiceState serviceState) {
        synchronized (serviceStateListeners) {
            for (ServiceStateListener listener : serviceStateListeners) {
                listener.onServiceStateChanged(serviceState);
            }
        }
    }

    public final void notifySignalStrengths(SignalStrength signalStrength) {
        synchronized (signalStrengthsListeners) {
            for (SignalStrengthListener listener : signalStrengthsListeners) {
                listener.onSignalStrengthsChanged(signalStrength);
            }
        }
    }

    public final void notifyDisplayInfo(TelephonyDisplayInfo telephonyDisplayInfo) {
        synchronized (displayInfoListeners) {
            for (DisplayInfoListener listener : displayInfoListeners) {
                listener.onDisplayInfoChanged(telephonyDisplayInfo);
            }
        }
    }

    /**
     * The physical channel configuration arrives as text and is handed on unchanged.
     */
    public final void notifyPhysicalChannelConfig(String channelConfig) {
        synchronized (physicalChannelListeners) {
            for (PhysicalChannelListener listener : physicalChannelListeners) {
                listener.onPhysicalChannelConfigChanged(channelConfig);
            }
        }
    }

    public final void notifyCellsInfo(List<CellInfo> cellsInfo) {
        synchronized (cellsInfoListeners) {
            for (CellsInfoListener listener : cellsInfoListeners) {
                listener.onCellsInfoChanged(cellsInfo);
            }
        }
    }

    public final void notifyCellLocation(CellLocation location) {
        synchronized (cellLocationListeners) {
            for (CellLocationListener listener : cellLocationListeners) {
                listener.onCellLocationChanged(location);
            }
        }
    }

    public interface ServiceStateListener {
        void onServiceStateChanged(ServiceState serviceState);
    }

    public interface PhysicalChannelListener {
        void onPhysicalChannelConfigChanged(String channelConfig);
    }

    public interface SignalStrengthListener {
        void onSignalStrengthsChanged(SignalStrength signalStrength);
    }

    public interface DisplayInfoListener {
        void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo);
    }

    public interface CellsInfoListener {
        void onCellsInfoChanged(List<CellInfo> cellsInfo);
    }

    public interface CellLocationListener {
        void onCellLocationChanged(CellLocation location);
    }
}
