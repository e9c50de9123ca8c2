/*
 * Tracks telephony state on API 31 and later by registering four TelephonyCallback objects that
 * all forward to one anonymous TelephonyListener, which writes the public fields the getters
 * return. Display-info updates derive the network type, the override type and an NR connection
 * state, and on a mobile connection pass a snapshot to AutomatedCollection. Service-state and
 * cell-location updates share an isFirstUpdate flag and may record a passive snapshot.
 * startListening registers the callbacks, with cell location and call state gated on permissions,
 * and refreshListening later adds or removes the cell-location callback as location permission
 * changes, using a static flag in TUUtilityFunctions.
 */
package com.raltatia;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.util.concurrent.Executor;

@RequiresApi(31)
public final class TelephonyMonitor2 extends TelephonyApi28 {
    /**
     * Holds the last ServiceState delivered. It stays null until the first service-state callback
     * and again after reset, so snapshots can carry null.
     */
    public ServiceState serviceState = null;
    public OverrideNetworkType nrState = OverrideNetworkType.UNKNOWN;
    public NetworkType networkType = NetworkType.UNKNOWN;
    /**
     * Stays NOT_PERFORMED until the first display-info update, which always replaces it with
     * UNKNOWN or CONNECTED.
     */
    public NrState connectionState = NrState.NOT_PERFORMED;
    /**
     * Shared by the service-state and cell-location handlers: whichever update arrives first only
     * clears the flag and records nothing.
     */
    public boolean isFirstUpdate = true;
    public final DisplayInfoCallback displayInfoCallback;
    public final ServiceStateCallback serviceStateCallback;
    public final CellLocationCallback cellLocationCallback;
    public final CallStateCallback callStateCallback;
    /**
     * Keeps this initial value until a call-state callback arrives, and reset restores it. It also
     * stays at this value if the call-state callback was never registered.
     */
    public int callState = -16384;

    public TelephonyMonitor2() {
        // The anonymous listener writes the outer fields directly, so all four callbacks update
        // this one instance.
        final TelephonyListener telephonyListener = new TelephonyListener() {

            @Override
            public void onDisplayInfoChanged2(TelephonyDisplayInfo telephonyDisplayInfo) {


                networkType = NetworkType.fromRepresentation(telephonyDisplayInfo.getNetworkType());

                nrState = OverrideNetworkType.fromValue(telephonyDisplayInfo.getOverrideNetworkType());
                // Reset to UNKNOWN on every update before the check, so an earlier CONNECTED never
                // carries over. For example, LTE with NR_NSA gives CONNECTED, while LTE with any
                // other override, or any other type with NR_NSA, gives UNKNOWN.
                connectionState = NrState.UNKNOWN;

                if (networkType == NetworkType.LTE && nrState == OverrideNetworkType.NR_NSA) {
                    connectionState = NrState.CONNECTED;
                }

                // Checks the app-wide connection type, not the display info. The snapshot uses the
                // cached serviceState, which is still null if no service-state update has arrived
                // yet.
                if (TUUtilityFunctions.isMobileNetwork(AppContext.connectionType)) {
                    TelephonySnapshot telephonySnapshot = new TelephonySnapshot(serviceState, connectionState, nrState, networkType);
                    AutomatedCollection.checkSecondaryCell(telephonySnapshot, true, AppContext.connectionId);
                }
            }

            @Override
            public void onCallStateChanged(int state) {
                callState = state;
            }

            @Override
            public void onServiceStateChanged2(ServiceState serviceState) {

                // Cached before any comparison, so the getters and later snapshots see it even
                // when nothing is recorded.
                TelephonyMonitor2.this.serviceState = serviceState;

                ConnectionType currentNetworkType = ConnectionInformation2.getConnectionType(context);

                // A passive snapshot is considered only after the first update, and only when the
                // current connection type differs from AppContext.connectionType.
                if (!isFirstUpdate && currentNetworkType != AppContext.connectionType) {

                    // Up to API 33, a change to Wi-Fi is not recorded
                    if ((Build.VERSION.SDK_INT <= 33 && TUUtilityFunctions.isWifiNetwork(currentNetworkType))) {

                    } else {
                        AutomatedCollection.recordPassiveSnapshot();
                    }
                }

                // Cleared after every update, including the first one and the ones that record
                // nothing.
                isFirstUpdate = false;
            }

            @Override
            public void onCellLocationChanged2() {
                if (!isFirstUpdate) {
                    // Unlike the service-state path, Wi-Fi blocks recording here on every API
                    // level, and no change of connection type is needed: any later cell-location
                    // update on a non-Wi-Fi connection records a snapshot.
                    if (TUUtilityFunctions.isWifiNetwork(ConnectionInformation2.getConnectionType(context))) {
                        return;
                    }

                    AutomatedCollection.recordPassiveSnapshot();
                }
                isFirstUpdate = false;
            }
        };
        this.displayInfoCallback = new DisplayInfoCallback(telephonyListener);
        this.serviceStateCallback = new ServiceStateCallback(telephonyListener);
        this.cellLocationCallback = new CellLocationCallback(telephonyListener);
        this.callStateCallback = new CallStateCallback(telephonyListener);
    }

    public interface TelephonyListener {

        void onServiceStateChanged2(ServiceState serviceState);

        void onDisplayInfoChanged2(TelephonyDisplayInfo telephonyDisplayInfo);

        void onCellLocationChanged2();

        void onCallStateChanged(int state);
    }

    // Runs callbacks on the calling thread and reports anything they throw
    @RequiresApi(31)
    public static final class CallbackExecutor implements Executor {

        @Override
        public void execute(Runnable r) {
            try {
                r.run();

            } catch (AbstractMethodError e) {
                // AbstractMethodError is caught before Throwable so that its log message names it,
                // and Java requires the narrower catch to come first. Both are passed to the
                // shared handler instead of being rethrown, so execute returns normally.
                AppLog.log(LogLevel.ERROR.high, "TUTelephonyManager", "AbstractMethodError in TelephonyCallback Runnable: " + e.getMessage(), null);
                ThreadExceptionHandlers.getHandler().uncaughtException(Thread.currentThread(), e);
            } catch (Throwable t) {
                AppLog.log(LogLevel.ERROR.high, "TUTelephonyManager", "Throwable in TelephonyCallback Runnable: " + t.getMessage(), null);
                ThreadExceptionHandlers.getHandler().uncaughtException(Thread.currentThread(), t);
            }
        }
    }

    /**
     * Each callback class below logs receipt and forwards to the shared listener. Separate objects
     * let startListening register each one under its own permission check, and let
     * refreshListening add or remove the cell-location callback on its own.
     */
    @RequiresApi(31)
    public static final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        public final TelephonyListener listener;

        public DisplayInfoCallback(TelephonyListener listener) {
            this.listener = listener;
        }


        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUTelephonyManager", "Received Display Info", null);
            this.listener.onDisplayInfoChanged2(telephonyDisplayInfo);
        }
    }

    @RequiresApi(31)
    public static final class ServiceStateCallback extends TelephonyCallback implements TelephonyCallback.ServiceStateListener {
        public final TelephonyListener listener;

        public ServiceStateCallback(TelephonyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceStateChanged(@NonNull ServiceState serviceState) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUTelephonyManager", "Received Service State Info", null);
            this.listener.onServiceStateChanged2(serviceState);
        }
    }

    @RequiresApi(31)
    public static final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        public final TelephonyListener listener;

        public CallStateCallback(TelephonyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCallStateChanged(int i) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUTelephonyManager", "Received Call State Info " + i, null);
            this.listener.onCallStateChanged(i);

        }
    }

    @RequiresApi(31)
    public static final class CellLocationCallback extends TelephonyCallback implements TelephonyCallback.CellLocationListener {
        public final TelephonyListener listener;

        public CellLocationCallback(TelephonyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCellLocationChanged(@NonNull CellLocation cellLocation) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUTelephonyManager", "Received cell location changed", null);
            // The CellLocation argument is dropped, because the listener only needs to know that a
            // change happened.
            this.listener.onCellLocationChanged2();
        }
    }


    @Override
    public void reset() {
        // Restores the field defaults and drops the cached TelephonyManager, but leaves
        // isFirstUpdate and any registered callbacks as they are.
        serviceState = null;
        nrState = OverrideNetworkType.UNKNOWN;
        networkType = NetworkType.UNKNOWN;
        connectionState = NrState.NOT_PERFORMED;
        callState = -16384;
        telephonyManager = null;
    }

    @Override
    public void startListening() {
        Context context = this.context;
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            // Service state is registered first and without a permission check, so a throw here
            // skips every later registration.
            telephonyManager.registerTelephonyCallback(new CallbackExecutor(), this.serviceStateCallback);
            if (TUUtilityFunctions.isLocationPermissionUsable(context, true)) {
                telephonyManager.registerTelephonyCallback(new CallbackExecutor(), this.cellLocationCallback);
                // refreshListening compares this static flag against the current
                // permission.
                TUUtilityFunctions.isCellLocationRegistered = true; // mark it as registered
            } else {
                TUUtilityFunctions.isCellLocationRegistered = false;
            }

            //Register a callback to receive call state changes
            if (TUUtilityFunctions.hasPhoneStatePermission(context)) {
                // Without phone-state permission this callback is never registered, and callState
                // keeps its initial value.
                telephonyManager.registerTelephonyCallback(new CallbackExecutor(), this.callStateCallback);
            }

            // Display info is registered last, so it is active only when every earlier step
            // succeeded.
            telephonyManager.registerTelephonyCallback(new CallbackExecutor(), this.displayInfoCallback);
        } catch (SecurityException e) {
            AppLog.log(LogLevel.WARNING.high, "TUTelephonyManager", "Start Telephony Callback Listener failed due to permission: " + e.getMessage(), e);
        } catch (TelephonyException e) {
            AppLog.log(LogLevel.WARNING.high, "TUTelephonyManager", "Start Telephony Callback Listener failed due to service: " + e.getMessage(), e);
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.high, "TUTelephonyManager", "Start Telephony Callback Listener failed: " + e.getMessage(), e);
            stopListening();
        }
    }

    @RequiresApi(31)
    @Override
    public void stopListening() {
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            // All four are unregistered whether or not startListening added them. The first
            // exception skips the remaining calls and is only logged.
            telephonyManager.unregisterTelephonyCallback(this.serviceStateCallback);
            telephonyManager.unregisterTelephonyCallback(this.cellLocationCallback);
            telephonyManager.unregisterTelephonyCallback(this.callStateCallback);
            telephonyManager.unregisterTelephonyCallback(this.displayInfoCallback);
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.high, "TUTelephonyManager", "Stop Telephony Callback Listener failed: " + e.getMessage(), e);
        }
    }

    @RequiresApi(31)
    @Override
    public void refreshListening() {
        boolean isLocationPermitted = TUUtilityFunctions.isLocationPermissionUsable(this.context, true);
        // Acts only when the registration flag and the current permission disagree. For example,
        // with the flag false and permission now usable, the callback is registered and the flag
        // set true; with the flag true and permission gone, it is unregistered and the flag set
        // false.
        if (TUUtilityFunctions.isCellLocationRegistered != isLocationPermitted) {
            try {
                TelephonyManager telephonyManager = getTelephonyManager();
                final CellLocationCallback callback = this.cellLocationCallback;
                if (isLocationPermitted) {
                    telephonyManager.registerTelephonyCallback(new TelephonyMonitor2.CallbackExecutor(), callback);

                } else {
                    telephonyManager.unregisterTelephonyCallback(callback);
                }
                // Updated only after the register or unregister call succeeds, so a failure leaves
                // the flag unchanged and the next refresh tries again.
                TUUtilityFunctions.isCellLocationRegistered = isLocationPermitted;
            } catch (Exception e) {
                AppLog.log(LogLevel.WARNING.high, "TUTelephonyManager", "Register cellLocation TelephonyCallback failed: " + e.getMessage(), e);
            }
        }

    }

    @Override
    public int getCallState2() {
        return this.callState;
    }

    @Override
    public OverrideNetworkType getOverrideType() {
        return this.nrState;
    }

    @Override
    public TelephonySnapshot getSnapshot() {
        // Built fresh on each call from the current fields, so it reflects the latest callbacks at
        // the time of the call.
        return new TelephonySnapshot(
                this.serviceState,
                this.connectionState,
                this.nrState,
                this.networkType);
    }

    @Override
    public NetworkType getNetworkType() {
        return this.networkType;
    }

    @Override
    public NrState getNrState() {
        return this.connectionState;
    }

    @Override
    public ServiceState getServiceState() {
        return this.serviceState;
    }

}
