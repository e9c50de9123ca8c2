/*
 * Tracks phone state for the SDK. startListening registers a TelephonyStateListener with the
 * TelephonyManager for events chosen by API level, permissions and visible SIM count. The listener
 * caches the latest signal strength, service state, network type, NR state and override type as
 * callbacks arrive. The getters read those cached fields and return fixed defaults when no
 * listener exists, so they can be called before registration. Listener callbacks also trigger
 * AutomatedCollection snapshots and secondary-cell checks. stopListening unregisters and drops the
 * listener, refreshListening re-registers when location permission changes, and reset clears the
 * cached state but needs an existing listener.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.lang.reflect.Field;

// Caches the telephony state reported by a PhoneStateListener and manages the listener's
// registration with the TelephonyManager.
public class TelephonyMonitor extends TelephonyProvider {
    public TelephonyStateListener listener = null;

    @SuppressWarnings("deprecation")
    public int getCallState2() {
        try {
            return getTelephonyManager().getCallState();
        }
        catch (final TelephonyException e) {
            TTQoSTestSize configHolder2 = Constants3.defaultConfig;
            return -32768;
        }
    }

    // Returns the last signal strength if it was received at or after the given time, else null.
    public SignalStrength signalStrengthAt(final long serverTime) {
        // Example: a strength recorded at signalTime 5000 is returned for serverTime 4000 or 5000
        // but not for 6000. signalTime comes from System.currentTimeMillis, so serverTime must use
        // the same clock.
        if (listener == null) {
            return null;
        }
        return (serverTime <= listener.signalTime)
            ? listener.signalStrength
            : null;
    }


    // Points the active listener at another subscription by setting its hidden mSubId field via
    // reflection. Returns true when the subscription id changed.
    public boolean setSubId(int newSubId) {
        // With no listener nothing changes and false is returned, even for a new id. Otherwise
        // simSubscriptionId is updated and true is returned whether or not the reflective write
        // succeeded; a failure is only logged.
        if (listener != null && simSubscriptionId != newSubId) {
            try {
                // getDeclaredField searches PhoneStateListener itself. The field is not public, so
                // setAccessible is needed before set.
                Field mSubIdField = PhoneStateListener.class.getDeclaredField("mSubId");
                mSubIdField.setAccessible(true);
                mSubIdField.set(listener, newSubId);
            }
            catch (Exception ex) {
                LogHelper.logIfEnabled(
                    LogLevel.ERROR.high,
                    "TUTelephonyManager",
                    "Setting mSubId in PhoneStateListener failed",
                    ex
                );
            }
            simSubscriptionId = newSubId;
            return true;
        }
        return false;
    }

    public OverrideNetworkType getOverrideType() {
        if(listener == null) {
            return OverrideNetworkType.UNKNOWN;
        }

        return listener.overrideType;
    }

    /**
     * Without a listener, the snapshot holds a null service state, NOT_PERFORMED as the NR state
     * and UNKNOWN for the override and network types.
     */
    public TelephonySnapshot getSnapshot() {
        return new TelephonySnapshot(
            getServiceState(),
            getNrState(),
            getOverrideType(),
            getNetworkType()
        );
    }

    /**
     * A failure is logged and becomes a TelephonyException, with a fixed message when the cause's
     * class name contains DeadSystemException. Nothing is cached in that case, so the next call
     * tries again.
     */
    public TelephonyManager getTelephonyManager() throws TelephonyException {
        // The manager is cached in the provider's field. reset clears it.
        if (this.telephonyManager != null) {
            return this.telephonyManager;
        }

        try {
            this.telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        catch(Exception cause) {
            LogHelper.logIfEnabled(
                LogLevel.ERROR.high,
                "TUTelephonyManager",
                "Exception while getting telephony service: " + cause.getMessage(),
                cause
            );
            if (cause.getClass().toString().contains("DeadSystemException")) {
                throw new TelephonyException("DeadSystemException was thrown by TUTelephonyManager.");
            }
            else {
                throw new TelephonyException(
                    new StringBuilder("An Exception was thrown by TUTelephonyManager. Exception: ")
                        .append(cause.getMessage()).toString()
                );
            }
        }

        return this.telephonyManager;
    }

    /**
     * Whether the registered network's operator is no longer the one last stored, in which case
     * the listeners are restarted.
     */
    public boolean needsRefresh(String storedOperatorName) {
        // A null or empty current name counts as unchanged, as does a failure to get the manager.
        // Example: stored "A" and current "B" gives true; current "" gives false.
        try {
            String current = getTelephonyManager().getNetworkOperatorName();
            return current != null && !current.isEmpty() && !current.equals(storedOperatorName);
        } catch (TelephonyException e) {
            return false;
        }
    }

    // Drops the cached TelephonyManager and clears the listener's cached state.
    public void reset() {
        // The listener must be non-null, or a NullPointerException follows after the manager cache
        // is already cleared. The listener stays registered, and its fields go back to their
        // initial values; initialCallback is left as is.
        this.telephonyManager = null;
        listener.signalStrength = null;
        listener.signalTime = 0L;
        listener.serviceState = null;
        listener.overrideType = OverrideNetworkType.UNKNOWN;
        listener.networkType = NetworkType.UNKNOWN;
        listener.nrState = NrState.NOT_PERFORMED;
    }

    @SuppressWarnings({"deprecation"}) // PhoneStateListener + LISTEN_ constants
    // Registers the PhoneStateListener for the events allowed by the SDK level and the granted permissions
    public void startListening() {
        // Example: on API 27 with one visible SIM and usable location permission, the mask is
        // SERVICE_STATE | CELL_LOCATION | SIGNAL_STRENGTHS. Display-info changes are added only on
        // API 30 with phone-state permission. Signal strengths are added only below API 28, and
        // then only when fewer than two SIMs are visible or the subscription id isn't -1.
        Context context = this.context;
        try {
            if (listener == null) {
                listener = new TelephonyStateListener();
            }

            /* keeps track of the events the phoneStateListener is listening for */
            int events = PhoneStateListener.LISTEN_SERVICE_STATE;

            int subId = simSubscriptionId;
            int sdkVersion = Build.VERSION.SDK_INT;
            int visibleSimsCount = SdkPreferences.getManager(context).visibleSimCount; // Get visible sims
            boolean isDurationFetchable = visibleSimsCount >= 2;

            boolean hasReadPhoneState = TUUtilityFunctions.hasPhoneStatePermission(context);
            // The static flag is cleared before the check so that it records the mask actually
            // requested. refreshListening and onServiceStateChanged read it.
            TUUtilityFunctions.cellLocationListening = false;
            if (TUUtilityFunctions.isLocationPermissionUsable(AppContext.applicationContext, true)) {
                TUUtilityFunctions.cellLocationListening = true;
                events |= PhoneStateListener.LISTEN_CELL_LOCATION;
            }
            if(sdkVersion == 30) {
                if(hasReadPhoneState) events |= 1048576; // LISTEN_DISPLAY_INFO_CHANGED
            }
            if(sdkVersion < 28 && (!isDurationFetchable || subId != -1)) {
                events |= PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
            }

            getTelephonyManager().listen(listener, events);
        }
        catch (SecurityException e){
            LogHelper.logIfEnabled(
                LogLevel.WARNING.high,
                "TUTelephonyManager",
                "Start PhoneStateListener failed due to permission: " + e.getMessage(),
                e
            );
        }
        catch(Exception e) {
            LogHelper.logIfEnabled(
                LogLevel.WARNING.high,
                "TUTelephonyManager",
                "Start PhoneStateListener failed: " + e.getMessage(),
                e
            );
            stopListening(); // If there is an error
        }
    }

    public void stopListening() {
        if(listener == null) {
            return;
        }

        try {
            getTelephonyManager().listen(listener, PhoneStateListener.LISTEN_NONE);
            // The listener is cleared only after LISTEN_NONE succeeds. If unregistering fails it
            // is kept, so a later call can try again.
            listener = null;
        }
        catch (Exception e) {
            int logLevel = LogLevel.WARNING.high;
            ExceptionLogger.logError(
                e,
                new StringBuilder("Stop PhoneStateListener failed: "),
                logLevel,
                "TUTelephonyManager",
                e
            );
        }
    }

    public void refreshListening() {
        // Check if location permission granted so that we can register with the LISTEN_CELL_LOCATION flag
        if(TUUtilityFunctions.cellLocationListening != TUUtilityFunctions.isLocationPermissionUsable(context, true)) {
            // Location permission has changed, stop\start telephony to register or unregister with the listen flag
            stopListening(); // Stop telephony regardless
            startListening(); // Start telephony with position listener
        }
    }

    public NetworkType getNetworkType() {
        if(listener == null) {
            return NetworkType.UNKNOWN;
        }
        return listener.networkType;
    }

    public NrState getNrState() {
        if(listener == null) {
            return NrState.NOT_PERFORMED;
        }
        return listener.nrState;
    }

    public ServiceState getServiceState() {
        if(listener == null) {
            return null;
        }
        return listener.serviceState;
    }

    /**
     * The outer monitor reads this listener's public fields directly. initialCallback starts true,
     * so the first cell-location callback does not record a snapshot. When cell location isn't
     * requested, the first service-state callback plays that role instead.
     */
    public static final class TelephonyStateListener extends PhoneStateListener {
        public final Context context = AppContext.getApplicationContext();

        @Override
        public final void onCellLocationChanged(final CellLocation location) {
            // The first callback after registering only ends the initial state
            if (this.initialCallback) {
                this.initialCallback = false;
                return;
            }
            // Cell changes while on Wi-Fi are ignored; only other connection types record a
            // passive snapshot.
            ConnectionType connectionType = ConnectionInformation2.getConnectionType(this.context);
            if (TUUtilityFunctions.isWifiNetwork(connectionType)) {
                return;
            }
            AutomatedCollection.recordPassiveSnapshot();
        }

        @Override
        public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            // Each update resets nrState to UNKNOWN before checking for LTE with NR_NSA. For
            // example, an NR network with no override stays UNKNOWN. The secondary-cell check gets
            // the just-updated fields and true as its flag, whereas onServiceStateChanged passes
            // false.
            final OverrideNetworkType override =
                OverrideNetworkType.fromValue(telephonyDisplayInfo.getOverrideNetworkType());
            overrideType = override;
            networkType = NetworkType.fromLegacyCode(telephonyDisplayInfo.getNetworkType());
            nrState = NrState.UNKNOWN;
            // LTE with an NR NSA override counts as a connected NR leg
            if(networkType == NetworkType.LTE && override == OverrideNetworkType.NR_NSA) {
                nrState = NrState.CONNECTED;
            }
            if (TUUtilityFunctions.isMobileNetwork(AppContext.connectionType)) {
                AutomatedCollection.checkSecondaryCell(
                    new TelephonySnapshot(
                        serviceState,
                        nrState,
                        overrideType,
                        networkType
                    ),
                    true,
                    AppContext.connectionId
                );
            }
        }

        @Override
        public final void onServiceStateChanged(final ServiceState serviceState) {
            // The state is stored first, so the snapshot and later getters see it. The NR state is
            // derived only on API 29 or higher while on a mobile connection. That snapshot carries
            // NOT_PERFORMED and UNKNOWN for override and network type, not the cached values.
            this.serviceState = serviceState;
            if (TUUtilityFunctions.isMobileNetwork(AppContext.connectionType) && Build.VERSION.SDK_INT >= 29) {
                NrState nrStateAtServiceStateChanged =
                    CellularStateInfo.nrStateFromServiceState(
                        serviceState,
                        NrState.NOT_PERFORMED,
                        true
                    );
                AutomatedCollection.checkSecondaryCell(
                    new TelephonySnapshot(
                        serviceState,
                        nrStateAtServiceStateChanged,
                        OverrideNetworkType.NOT_PERFORMED,
                        NetworkType.UNKNOWN
                    ),
                    false,
                    AppContext.connectionId
                );
            }
            ConnectionType connectionType = ConnectionInformation2.getConnectionType(this.context);
            boolean initialCallback = this.initialCallback;
            // After the initial phase, a snapshot is recorded only when the current connection
            // type differs from AppContext.connectionType and is not Wi-Fi.
            if (!initialCallback && connectionType != AppContext.connectionType) {
                if (TUUtilityFunctions.isWifiNetwork(connectionType)) {
                    return;
                }
                AutomatedCollection.recordPassiveSnapshot();
            } else if (initialCallback && !TUUtilityFunctions.cellLocationListening) {
                // Without cell location updates the first service state callback ends the initial state
                this.initialCallback = false;
            }
        }

        @Override
        public final void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            // The arrival time is stamped here so that signalStrengthAt can reject strengths older
            // than a requested time.
            signalTime = System.currentTimeMillis();
            this.signalStrength = signalStrength;
        }

        public boolean initialCallback = true;

        public SignalStrength signalStrength = null;
        public long signalTime = 0;
        public ServiceState serviceState = null;
        public OverrideNetworkType overrideType = OverrideNetworkType.UNKNOWN;
        public NetworkType networkType = NetworkType.UNKNOWN;
        public NrState nrState = NrState.NOT_PERFORMED;
    }
}
