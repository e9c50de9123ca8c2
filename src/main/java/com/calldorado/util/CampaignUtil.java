/*
 * Two steps chain here. fetchAdvertisingId starts an AdvertisingIdTask, whose result arrives in
 * onAdvertisingIdResult. That method stores the ID and its tracking flag, then checks the stored
 * Play referral and calls the listener. organicReferralListener wraps a host organic listener, so
 * the referral log runs before the host is told.
 */
package com.calldorado.util;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.AdConfig;
import com.calldorado.configs.Configs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import unnamed.AdvertisingIdTask;
import unnamed.Logger2;
import unnamed.StringHelper;

/**
 * The install's campaign: the advertising id (read in the background) and the Play referral, on
 * which a referral listener is told. The class is missing from the first commit;
 * the two callbacks are its own code, moved here from SwitchingCallback.
 */
public class CampaignUtil {

    /** Told when a Play referral is stored. */
    public interface ReferralListener {
        void onReferral();
    }

    /** Reads and saves the advertising id; referralListener (may be null) is told of a stored referral. */
    public static void fetchAdvertisingId(Context context, ReferralListener referralListener) {
        Configs configs = CalldoradoApplication.getInstance(context).configs;
        // Configs is looked up now and captured by the callback, so the result is written to this
        // config object.
        new AdvertisingIdTask(context, "CampaignUtil", info -> onAdvertisingIdResult(configs, referralListener, info)).execute();
    }

    private static void onAdvertisingIdResult(Configs configs, ReferralListener referralListener, AdvertisingIdClient.Info info) {
        // A null Info leaves the stored advertising ID untouched. advertisingON is stored as the
        // inverse of limit-ad-tracking.
        if (info != null) {
            AdConfig adConfig = configs.getAdConfig();
            String id = info.getId();
            adConfig.advertisingId = id;
            adConfig.saveSetting("advertisingID", id, true, false);
            configs.getAdConfig().saveSetting("advertisingON", !info.isLimitAdTrackingEnabled(), true, true);
            Logger2.log("CampaignUtil", "getAdvertisingID = " + configs.getAdConfig().advertisingId);
            Logger2.log("CampaignUtil", "getAdvertisingON = " + configs.getAdConfig().prefs.getBoolean("advertisingON", false));
        } else {
            Logger2.log("CampaignUtil", "AdvertisingIdClient.Info = null");
        }
        // The referral is read from DeviceConfig whether or not an Info arrived, so a failed ID
        // read can still let the listener fire.
        StringHelper.appendAndLog(new StringBuilder("cfg.getGooglePlayReferral() = "), configs.getDeviceConfig().googlePlayReferral, "CampaignUtil");
        // The listener is notified only when one was given and the stored referral is non-empty.
        if (referralListener == null || TextUtils.isEmpty(configs.getDeviceConfig().googlePlayReferral)) {
            return;
        }
        referralListener.onReferral();
    }

    /** The referral listener for an organic-install listener: d runs first, then the host is told. */
    public static ReferralListener organicReferralListener(Context context, Calldorado.OrganicListener organicListener) {
        // The order is fixed: d logs the referral before onOrganic runs. The context is captured,
        // so the listener holds it for as long as the listener is kept.
        return () -> {
            CampaignUtil.d(context);
            organicListener.onOrganic();
        };
    }

    /** The first commit shows only the call: written to log the stored referral. */
    public static void d(Context context) {
        // Only logs; it reads the referral fresh from DeviceConfig on each call and changes
        // nothing.
        Logger2.log("CampaignUtil", "referral = " + CalldoradoApplication.getInstance(context).configs.getDeviceConfig().googlePlayReferral);
    }
}
