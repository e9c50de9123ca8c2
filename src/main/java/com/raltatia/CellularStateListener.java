/*
 * Registers platform telephony callbacks on the given executor and forwards every event to the
 * notify methods of TelephonyListener. startListening reads the flags once, registers either
 * DisplayCallback or StateCallback as the state callback, and adds a ChannelCallback only when the
 * optional flag is set. stopListening unregisters whichever of the two references is non-null and
 * clears both. DisplayCallback extends StateCallback, so one registration delivers service state,
 * signal strengths and display info together. Physical channel lists are turned into text by the
 * stringifier on the executor's thread before they are passed on.
 */
package com.raltatia;

import android.telephony.PhysicalChannelConfig;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * The telephony listener over a TelephonyCallback (API 31+): service state and signal strengths,
 * the display info unless the settings turn it off, and the physical channel configuration (as
 * the stringifier's text) when the settings' optional flag is set. A registration the app has
 * no permission for is left out.
 */
@RequiresApi(31)
public final class CellularStateListener extends TelephonyListener {
    public final TelephonyManager telephonyManager;
    public final SettingsStore2 settings;
    public final Converter<List<?>, String> stringifier;
    public final Executor executor;
    /**
     * Holds only callbacks the platform accepted; register gives null when registration threw
     * SecurityException, and stopListening skips nulls, so nothing is unregistered that was never
     * registered.
     */
    private TelephonyCallback stateCallback;
    private TelephonyCallback channelCallback;

    public CellularStateListener(TelephonyManager telephonyManager, SettingsStore2 settings, Converter<List<?>, String> stringifier, Executor executor) {
        this.telephonyManager = telephonyManager;
        this.settings = settings;
        this.stringifier = stringifier;
        this.executor = executor;
    }

    @Override
    public void startListening() {
        // The settings are read through the adapter at each start, so a changed flag takes effect
        // only at the next startListening.
        ConnectivitySettingsAdapter flags = new ConnectivitySettingsAdapter(settings);
        stateCallback = register(flags.isDisplayInfoEnabled() ? new DisplayCallback() : new StateCallback());
        if (flags.isOptionalFlagSet()) {
            channelCallback = register(new ChannelCallback());
        }
    }

    /**
     * Returns the callback on success so the caller can keep it for unregistering; only
     * SecurityException is caught, and any other exception from the platform reaches the caller of
     * startListening.
     */
    private TelephonyCallback register(TelephonyCallback callback) {
        try {
            telephonyManager.registerTelephonyCallback(executor, callback);
            return callback;
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public void stopListening() {
        // Both fields go into one array so the same null check covers a missing state callback and
        // a channel callback that was never requested.
        for (TelephonyCallback callback : new TelephonyCallback[]{stateCallback, channelCallback}) {
            if (callback != null) {
                telephonyManager.unregisterTelephonyCallback(callback);
            }
        }
        // Clearing after unregistering means a second stopListening finds only nulls and makes no
        // further platform calls.
        stateCallback = null;
        channelCallback = null;
    }

    private class StateCallback extends TelephonyCallback implements TelephonyCallback.ServiceStateListener,
            TelephonyCallback.SignalStrengthsListener {
        @Override
        public void onServiceStateChanged(@NonNull ServiceState serviceState) {
            notifyServiceState(serviceState);
        }

        @Override
        public void onSignalStrengthsChanged(@NonNull SignalStrength signalStrength) {
            notifySignalStrengths(signalStrength);
        }
    }

    private final class DisplayCallback extends StateCallback implements TelephonyCallback.DisplayInfoListener {
        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            notifyDisplayInfo(telephonyDisplayInfo);
        }
    }

    private final class ChannelCallback extends TelephonyCallback implements TelephonyCallback.PhysicalChannelConfigListener {
        @Override
        public void onPhysicalChannelConfigChanged(@NonNull List<PhysicalChannelConfig> configs) {
            // The stringifier converts the whole list in one call, so an empty list is still
            // forwarded as whatever text it yields.
            notifyPhysicalChannelConfig(stringifier.apply(configs));
        }
    }
}
