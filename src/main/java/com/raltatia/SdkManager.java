/*
 * The fields are filled by refresh, which runs either when setTelephonyManager first receives a
 * manager or when a caller asks again. Until then they keep their defaults: empty SimConfigs, one
 * active and one visible SIM, and -32768. Every field is public and mutable, so readers see
 * whatever the last refresh left behind.
 */
package com.raltatia;

import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * The device's SIM and network state as the collector last read it (SdkPreferences.getManager):
 * the SIM it reports (coreConfig, single-SIM view of slot 0), the SIM it reads telephony from
 * (sdkConfig), the registered network's operator (networkInfo), SIM counts, the phone type and the
 * SIMs the configuration applies to.
 */
public final class SdkManager {
    public final Context context;
    public TelephonyManager telephonyManager;
    public SimConfig coreConfig = new SimConfig();
    public SimConfig sdkConfig = new SimConfig();
    public SimConfig networkInfo = new SimConfig();
    public int activeSimCount = 1;
    public int visibleSimCount = 1;
    public int phoneType = 0;
    /** The active SIMs, -32768 when they could not be counted. */
    public int simCount = -32768;
    /** The operator codes of the SIMs the configuration applies to, as a JSON list. */
    public String simsUsedForConfig = null;

    public SdkManager(Context context) {
        this.context = context;
    }

    /** Keeps the manager and reads the state from it the first time one is given. */
    public void setTelephonyManager(TelephonyManager manager) {
        // Read before the assignment, so only a non-null manager arriving while none is held
        // triggers refresh. A null first call leaves the field null, and the next non-null manager
        // still counts as the first.
        boolean first = telephonyManager == null;
        telephonyManager = manager;
        if (first && manager != null) {
            refresh(manager);
        }
    }

    /** Reads the SIM counts, SIMs, operator and cells again. */
    public void refresh(TelephonyManager manager) {
        if (manager == null) {
            return;
        }
        telephonyManager = manager;
        phoneType = manager.getPhoneType();
        // Reset before the try. If the subscription service is missing, the phone-state permission
        // is absent or the read throws, simCount stays -32768, while activeSimCount and
        // visibleSimCount keep their earlier values (1 at first).
        simCount = -32768;
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
            if (subscriptionManager != null && TUUtilityFunctions.hasPhoneStatePermission(context)) {
                activeSimCount = subscriptionManager.getActiveSubscriptionInfoCount();
                visibleSimCount = subscriptionManager.getActiveSubscriptionInfoCountMax();
                simCount = activeSimCount;
            }
        } catch (Exception e) {
            LogHelper.logException("TUSdkManager", e, "refresh SIM counts");
        }
        coreConfig = new SimConfig(context, true);
        // sdkConfig is the same object as coreConfig, not a copy, so a change made through either
        // field shows in the other until the next refresh.
        sdkConfig = coreConfig;
        String operator = manager.getNetworkOperator();
        // An operator of five or more characters splits after the third: "12345" gives "123" and
        // "45". A null or shorter operator gives "-32768" for both.
        boolean registered = operator != null && operator.length() >= 5;
        networkInfo = new SimConfig(manager.getNetworkOperatorName(), registered ? operator.substring(0, 3) : "-32768",
                registered ? operator.substring(3) : "-32768", 0, manager.getSimState(), ServiceState.STATE_IN_SERVICE);
        ArrayList<String> configSims = new ArrayList<>();
        // The list holds a single entry, built from coreConfig's mcc and mnc, so no other SIM is
        // ever listed.
        configSims.add(coreConfig.mcc + coreConfig.mnc);
        simsUsedForConfig = TUUtilityFunctions.listToString(configSims);
    }
}
