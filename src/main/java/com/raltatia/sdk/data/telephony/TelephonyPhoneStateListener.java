/*
 * Registers one PhoneStateListener with the TelephonyManager and forwards its service state,
 * signal strength and display info callbacks to the TelephonyListener base through its notify
 * methods. startListening builds the event mask from the API level and the settings, and
 * stopListening unregisters with LISTEN_NONE. A new inner listener is created on every start and
 * is held in one field between the two calls.
 */
package com.raltatia.sdk.data.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import com.raltatia.ConnectivitySettingsAdapter;
import com.raltatia.Converter;
import com.raltatia.Logger2;
import com.raltatia.SdkVersionInfo;
import com.raltatia.SettingsStore2;
import com.raltatia.TelephonyListener;

import java.util.List;

/**
 * The telephony listener over a PhoneStateListener (before API 31, or where the settings turn the
 * TelephonyCallback off): service state and signal strengths, and on API 30+ the display info
 * unless the settings turn it off. A refused registration is counted by the telemetry.
 */
@SuppressWarnings("deprecation")
public final class TelephonyPhoneStateListener extends TelephonyListener {
    public final TelephonyManager telephonyManager;
    public final SdkVersionInfo deviceInfo;
    public final SettingsStore2 settings;
    public final Converter<List<?>, String> stringifier;
    public final Logger2 telemetry;
    private PhoneStateListener listener;

    public TelephonyPhoneStateListener(TelephonyManager telephonyManager, SdkVersionInfo deviceInfo, SettingsStore2 settings,
                                       Converter<List<?>, String> stringifier, Logger2 telemetry) {
        this.telephonyManager = telephonyManager;
        this.deviceInfo = deviceInfo;
        this.settings = settings;
        this.stringifier = stringifier;
        this.telemetry = telemetry;
    }

    @Override
    public void startListening() {
        // Service state and signal strengths are always requested; e.g. on API 29 the mask stays
        // at these two bits whatever the settings say.
        int events = PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
        // The adapter is built from the settings on every start, so a changed display info setting
        // takes effect at the next start.
        if (deviceInfo.isROrLater() && new ConnectivitySettingsAdapter(settings).isDisplayInfoEnabled()) {
            events |= PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
        }
        // The field is set before listen is tried, so stopListening still sends LISTEN_NONE for a
        // listener whose registration was refused.
        listener = new StateListener();
        try {
            telephonyManager.listen(listener, events);
        } catch (SecurityException e) {
            // A refused registration is logged and swallowed, so startListening never passes a
            // SecurityException on to its caller.
            telemetry.logError();
        }
    }

    @Override
    public void stopListening() {
        // Clearing the field afterwards makes a second stop a no-op.
        if (listener != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener = null;
        }
    }

    private final class StateListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            notifyServiceState(serviceState);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            notifySignalStrengths(signalStrength);
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            notifyDisplayInfo(telephonyDisplayInfo);
        }
    }
}
