/*
 * Keeps one shared wrapper around the system WifiManager and answers Wi-Fi queries through it.
 * getInstance creates the instance on first use and refetches the WifiManager when the context's
 * hash changes. On API 31 and later it also registers a single WifiNetworkCallback whose events
 * feed lastWifiInfo and onNetworkChanged. Each query method turns failures into
 * WifiManagerException. For errors other than NullPointerException it also drops wifiManager, so
 * the next getInstance call fetches it again.
 */
package com.raltatia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.raltatia.sdk.framework.AutomatedCollection;

import java.util.List;

public final class WifiStateManager {
    /**
     * Created lazily by getInstance; WifiNetworkCallback writes lastWifiInfo through this
     * reference.
     */
    public static WifiStateManager instance = null;
    public WifiManager wifiManager;
    public WifiNetworkCallback networkCallback = null;
    public ConnectivityManager connectivityManager = null;
    /**
     * Hash of the last context passed in; a different hash triggers a fresh WifiManager lookup.
     */
    public int lastContextHash = 0;
    public WifiInfo lastWifiInfo = null;
    /**
     * Ensures the network callback is registered at most once per instance.
     */
    public boolean callbackRegistered = false;

    /**
     * With a null context it only logs a warning and returns the instance as is, possibly without
     * a WifiManager, in which case the query methods throw WifiManagerException. Setup failures
     * are logged, not thrown.
     */
    public static WifiStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiStateManager();
        }
        if (context == null) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUWifiManager", "null Context passed to getInstance", null);
            return instance;
        }
        try {
            WifiStateManager current = instance;
            // Also refetches after a failed query has cleared wifiManager.
            if (current.wifiManager == null || current.lastContextHash != context.hashCode()) {
                instance.wifiManager = (WifiManager) context.getSystemService("wifi");
            }
            instance.lastContextHash = context.hashCode();
            if (Build.VERSION.SDK_INT >= 31) {
                WifiStateManager current2 = instance;
                if (current2.networkCallback == null) {
                    current2.networkCallback = new WifiNetworkCallback();
                }
                if (instance.connectivityManager == null) {
                    instance.connectivityManager = context.getSystemService(ConnectivityManager.class);
                }
                if (!instance.callbackRegistered) {
                    // Transport 1 is TRANSPORT_WIFI and capability 12 is NET_CAPABILITY_INTERNET,
                    // so only Wi-Fi networks offering internet are reported.
                    NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).addCapability(12).build();
                    instance.connectivityManager.registerNetworkCallback(request, instance.networkCallback);
                    // Set only after registration returns; if registration throws, the next
                    // getInstance call tries again.
                    instance.callbackRegistered = true;
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, StringBuilderFactory.create("Exception in TUWifimanager.getInstance() "), LogLevel.WARNING.high, "TUWifiManager", e);
        }
        return instance;
    }

    /**
     * Acts only above API 33 and when ConfigFlags allows it, taking a passive snapshot; otherwise
     * callback events are ignored.
     */
    public static void onNetworkChanged() {
        if (Build.VERSION.SDK_INT > 33 && ConfigFlags.shouldHandleNetworkCallbacks()) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUWifiManager", "NETWORK CALLBACK RECEIVED - HANDLE CONNECTION", null);
            AutomatedCollection.recordPassiveSnapshot();
        }
    }

    public final WifiInfo getConnectionInfo() throws WifiManagerException {
        try {
            // Where concurrent local-only connections are supported, this returns the WifiInfo
            // cached by the callback, which is null until a capabilities callback has arrived.
            if (Build.VERSION.SDK_INT >= 31 && this.wifiManager.isStaConcurrencyForLocalOnlyConnectionsSupported()) {
                return this.lastWifiInfo;
            }
            return this.wifiManager.getConnectionInfo();
        } catch (NullPointerException e) {
            throw new WifiManagerException("Either a system WifiManager could not be retrieved, or NPE was thrown by a WifiManager function");
        } catch (Exception e) {
            this.wifiManager = null;
            // DeadSystemException is recognised by matching its class name text.
            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new WifiManagerException("DeadSystemException was thrown by TUWifimanager.");
            }
            throw new WifiManagerException(StringBuilderFactory.create("An Exception was thrown by TUWifimanager. Exception: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Returns four codes for 2.4, 5, 6 and 60 GHz in that order, each starting as NOT_PERFORMED. 5
     * GHz is always queried, 6 GHz from API 30, and 2.4 and 60 GHz from API 31. Example on API 30:
     * entries 0 and 3 stay NOT_PERFORMED.
     */
    public final String getSupportedBands() throws WifiManagerException {
        int[] iArr = new int[4];
        SupportStatus supportStatus = SupportStatus.NOT_PERFORMED;
        iArr[0] = supportStatus.getValue();
        iArr[1] = supportStatus.getValue();
        iArr[2] = supportStatus.getValue();
        iArr[3] = supportStatus.getValue();
        int i = Build.VERSION.SDK_INT;
        try {
            iArr[1] = this.wifiManager.is5GHzBandSupported() ? SupportStatus.SUPPORTED.getValue() : SupportStatus.UNSUPPORTED.getValue();
            if (i < 30) {
                return TUUtilityFunctions.intArrayToString(iArr);
            }
            iArr[2] = this.wifiManager.is6GHzBandSupported() ? SupportStatus.SUPPORTED.getValue() : SupportStatus.UNSUPPORTED.getValue();
            if (i <= 30) {
                return TUUtilityFunctions.intArrayToString(iArr);
            }
            iArr[0] = this.wifiManager.is24GHzBandSupported() ? SupportStatus.SUPPORTED.getValue() : SupportStatus.UNSUPPORTED.getValue();
            iArr[3] = this.wifiManager.is60GHzBandSupported() ? SupportStatus.SUPPORTED.getValue() : SupportStatus.UNSUPPORTED.getValue();
            return TUUtilityFunctions.intArrayToString(iArr);
        } catch (NullPointerException e) {
            throw new WifiManagerException("Either a system WifiManager could not be retrieved, or NPE was thrown by a WifiManager function");
        } catch (Exception e) {
            this.wifiManager = null;
            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new WifiManagerException("DeadSystemException was thrown by TUWifimanager.");
            }
            throw new WifiManagerException(StringBuilderFactory.create("An Exception was thrown by TUWifimanager. Exception: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Returns the WifiManager's list directly; exceptions are mapped the same way as in the other
     * queries.
     */
    public final List getScanResults() throws WifiManagerException {
        try {
            return this.wifiManager.getScanResults();
        } catch (NullPointerException e) {
            throw new WifiManagerException("Either a system WifiManager could not be retrieved, or NPE was thrown by a WifiManager function");
        } catch (Exception e) {
            this.wifiManager = null;
            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new WifiManagerException("DeadSystemException was thrown by TUWifimanager.");
            }
            throw new WifiManagerException(StringBuilderFactory.create("An Exception was thrown by TUWifimanager. Exception: ").append(e.getMessage()).toString());
        }
    }

    public final boolean is6GHzSupported() throws WifiManagerException {
        try {
            return this.wifiManager.is6GHzBandSupported();
        } catch (NullPointerException e) {
            throw new WifiManagerException("Either a system WifiManager could not be retrieved, or NPE was thrown by a WifiManager function");
        } catch (Exception e) {
            this.wifiManager = null;
            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new WifiManagerException("DeadSystemException was thrown by TUWifimanager.");
            }
            throw new WifiManagerException(StringBuilderFactory.create("An Exception was thrown by TUWifimanager. Exception: ").append(e.getMessage()).toString());
        }
    }
}
