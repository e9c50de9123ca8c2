/*
 * Keeps one process-wide binding to a vendor extended-telephony service and asks it for 5G/NR
 * status on the configured subscription. getInstance reuses the static instance while its bound
 * flag is set and pushes a changed subscription id through updateSubscriptionId. Otherwise it
 * builds a new manager and keeps it only if bindService succeeds. The Android ServiceConnection
 * callbacks finish the setup: onServiceConnected obtains the IExtTelephony proxy, registers a
 * TelephonyNetworkCallback, marks the manager bound and issues the NR queries. The binding-died,
 * null-binding and disconnect callbacks clear the bound flag, so the next getInstance builds and
 * binds a new manager.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.codeaurora.internal.Client;
import org.codeaurora.internal.IExtTelephony;
import org.codeaurora.internal.ServiceUtil;

public final class ExtTelephonyManager implements ServiceConnection {

    /**
     * Set once from the first Context that reaches getInstance, and sent as the caller name when
     * the callback is registered.
     */
    public static String packageName;
    /**
     * The shared manager returned by getInstance. It is null after a failed bind or a construction
     * error, so the next call tries again.
     */
    public static ExtTelephonyManager instance;

    public final Context context;
    public IExtTelephony telephony = null;
    public Client callback = null;
    /**
     * First set from the bindService result, set true again once connected, and cleared by each
     * loss callback. getInstance only reuses the instance while this is true.
     */
    public boolean bound = false;
    public final NrCache cache;
    /**
     * The subscription every NR query targets. updateSubscriptionId replaces it, and
     * onServiceConnected queries it once the proxy is ready.
     */
    public int subscriptionId;

    public ExtTelephonyManager(Context context, int subscriptionId) {
        this.context = context;
        this.subscriptionId = subscriptionId;
        this.cache = new NrCache();
    }

    public static ExtTelephonyManager getInstance(Context context) {
        int subId = SdkPreferences.getManager(context).sdkConfig.subscriptionId;
        int phoneType = SdkPreferences.getManager(context).phoneType;
        ExtTelephonyManager manager = ExtTelephonyManager.instance;
        // A bound instance is reused as is. Only a different subscription id causes a new round of
        // queries.
        if(manager != null && manager.bound) {
            if(manager.subscriptionId != subId) {
                manager.updateSubscriptionId(subId);
            }
        } else {
            try {
                if(ExtTelephonyManager.packageName == null) {
                    ExtTelephonyManager.packageName = context.getPackageName();
                }
                manager = new ExtTelephonyManager(context, subId);
                // The new manager is kept only when the bind request was accepted.
                ExtTelephonyManager.instance = manager.bindService() ? manager : null;
            } catch(Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "ExtPhone", "Ex creating ExtPhone manager.", e);
                ExtTelephonyManager.instance = null;
            }
        }
        return ExtTelephonyManager.instance;
    }

    /**
     * Stores the id even while not connected, so that onServiceConnected later queries the right
     * subscription. While connected, it issues five NR queries whose answers go to the registered
     * Client. An exception from any query is logged and skips the queries after it.
     */
    public final void updateSubscriptionId(int subId) {
        this.subscriptionId = subId;
        if(this.bound && this.telephony != null) {
            try {
                this.telephony.query5gConfigInfo(subId, this.callback);
                this.telephony.queryNrBearerAllocation(this.subscriptionId, this.callback);
                this.telephony.queryNrIconType(this.subscriptionId, this.callback);
                this.telephony.queryNrDcParam(this.subscriptionId, this.callback);
                this.telephony.queryNrSignalStrength(this.subscriptionId, this.callback);
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "ExtPhone", "Ex while initializing default state.", e);
            }
        }
    }

    public final boolean bindService() {
        // This only says the bind request was accepted. The proxy and the Client are set later, in
        // onServiceConnected.
        this.bound = ServiceUtil.bindService(this.context, this);
        LogHelper.logIfEnabled(LogLevel.INFO.low, "ExtPhone", StringBuilderFactory.create("Binding ExtPhone Service: ").append(this.bound).toString(), null);
        return this.bound;
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        bound = false;
        telephony = null;
        callback = null;
        LogHelper.logIfEnabled(LogLevel.INFO.low, "ExtPhone", "onBindingDied", null);
    }

    @Override
    public final void onNullBinding(ComponentName componentName) {
        bound = false;
        telephony = null;
        callback = null;
        LogHelper.logIfEnabled(LogLevel.INFO.low, "ExtPhone", "onNullBinding", null);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            telephony = IExtTelephony.Stub.asInterface(service);
            // A null proxy, or a binder whose ping fails, leaves bound unchanged and registers
            // nothing.
            if(telephony == null || !telephony.asBinder().pingBinder()) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "ExtPhone", "Returning cause Binder process is dead", null);
            } else {
                // The returned Client is the handle passed to every later query, so it must be set
                // before updateSubscriptionId runs.
                callback = telephony.registerCallback(ExtTelephonyManager.packageName, new TelephonyNetworkCallback());
                bound = true;
                updateSubscriptionId(subscriptionId);
                LogHelper.logIfEnabled(LogLevel.INFO.low, "ExtPhone", "onServiceConnected", null);
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "ExtPhone", "Ex while registering callbacks from extTelManager", e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        bound = false;
        LogHelper.logIfEnabled(LogLevel.INFO.low, "ExtPhone", "onServiceDisconnected", null);
    }

    /**
     * All seven fields are final and the constructor sets each of them to -16384, so every NrCache
     * holds the same values.
     */
    public static final class NrCache {
        public final int nrMode;
        public final int primaryState;
        public final int secondaryState;
        public final int rsrp;
        public final int rsrq;
        public final int endcAvailable;
        public final int dcnrRestriction;

        public NrCache() {
            TTQoSTestSize defaultTestType = Constants3.defaultConfig;
            nrMode = -16384;
            primaryState = -16384;
            secondaryState = -16384;
            rsrp = -16384;
            rsrq = -16384;
            endcAvailable = -16384;
            dcnrRestriction = -16384;
        }
    }
}
