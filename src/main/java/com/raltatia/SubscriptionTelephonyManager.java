/*
 * Supplies a TelephonyManager bound to the selected SIM subscription. It creates the manager
 * lazily and caches it until setSubId changes the subscription ID. An ID of -1 uses the default
 * system TelephonyManager.
 */
package com.raltatia;

import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

@RequiresApi(
        api = 24
)
public class SubscriptionTelephonyManager extends TelephonyMonitor {
    /**
     * Any failure while creating the manager is logged and rethrown as TelephonyException. The
     * message differs when the exception's class name contains DeadSystemException.
     */
    @Override
    public final TelephonyManager getTelephonyManager() throws TelephonyException {
        if (this.telephonyManager == null) {
            try {
                TelephonyManager systemService = this.context.getSystemService(TelephonyManager.class);
                int subscriptionId = this.simSubscriptionId;
                this.telephonyManager = subscriptionId != -1 ? systemService.createForSubscriptionId(subscriptionId) : systemService;
            } catch (Exception e) {
                AppLog.log(LogLevel.WARNING.high, "TUTelephonyManager", StringBuilderFactory.create("Exception while getting telephony service: ").append(e.getMessage()).toString(), e);
                if (e.getClass().toString().contains("DeadSystemException")) {
                    throw new TelephonyException("DeadSystemException was thrown by TUTelephonyManager.");
                }
                throw new TelephonyException(StringBuilderFactory.create("An Exception was thrown by TUTelephonyManager. Exception: ").append(e.getMessage()).toString());
            }
        }
        return this.telephonyManager;
    }

    /**
     * Returns false when the ID is unchanged. Otherwise it clears the cached manager, so the next
     * getTelephonyManager call rebuilds it for the new subscription.
     */
    @Override
    public final boolean setSubId(int subscriptionId) {
        if (this.simSubscriptionId == subscriptionId) {
            return false;
        }
        this.telephonyManager = null;
        this.simSubscriptionId = subscriptionId;
        return true;
    }
}
