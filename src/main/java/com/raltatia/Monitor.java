/*
 * Holds the phone's latest service state and display info: StateListener's callbacks write them
 * into the Monitor it was built with, and other code reads the fields.
 */
package com.raltatia;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;

/**
 * Keeps the latest service state and display info of the phone, as the listener that
 * PhoneStateListenerStarter registers reports them.
 */
public final class Monitor {
    public final SdkVersionInfo sdkVersionInfo;
    public final ConnectivitySettings monitorSettings;
    public final SettingsStore2 settingsStore;
    public PhoneStateListener phoneStateListener;
    /**
     * Volatile so that a read on another thread sees the latest value a listener callback wrote;
     * both stay null until the first callback.
     */
    public volatile ServiceState serviceState;
    public volatile TelephonyDisplayInfo displayInfo;

    public Monitor(SdkVersionInfo sdkVersionInfo, ConnectivitySettings monitorSettings, SettingsStore2 settingsStore) {
        this.sdkVersionInfo = sdkVersionInfo;
        this.monitorSettings = monitorSettings;
        this.settingsStore = settingsStore;
    }

    /**
     * Suppressed because PhoneStateListener is deprecated on newer Android versions.
     */
    @SuppressWarnings("deprecation")
    public static final class StateListener extends PhoneStateListener {
        public final Monitor monitor;

        public StateListener(Monitor monitor) {
            this.monitor = monitor;
        }

        /**
         * Each callback replaces the earlier value, so only the newest state is kept.
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            this.monitor.serviceState = serviceState;
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            this.monitor.displayInfo = telephonyDisplayInfo;
        }
    }
}
