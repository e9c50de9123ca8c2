/*
 * Loads one Google Ad Manager interstitial with a plain request and keeps it for showing. load
 * marks the interstitial active and sends a request stat and event. The load callback then either
 * stores the ad with its load time or clears the active flag; each outcome sends its own stat and
 * event and notifies adProvider and then adRequestHelper. isExpired and show read the stored ad,
 * and destroy clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calldorado.ad.BaseAdLoader;
import com.calldorado.ad.data_models.AdProfileModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A Google Ad Manager interstitial of the waterfall: loads through the Mobile Ads SDK and reports
 * success or failure to the serial loader's callback, with the same stats as the Facebook one.
 */
public class DfpInterstitial extends AdModuleBase {
    public InterstitialAd interstitialAd;
    public long loadedAt;

    /**
     * The profile supplies the ad unit id and stats label used by every request, stat and event.
     */
    public DfpInterstitial(Context context, AdProfileModel adProfileModel, ActionCallback2 adControllerCallback) {
        super(context);
        this.profile = adProfileModel;
        this.adProvider = adControllerCallback;
    }

    @Override
    public void load(Context context) {
        // The flag is set before the request and cleared only in the failure callback, so it stays
        // on after a successful load.
        configs.getAdConfig().setInterstitialActive(true);
        sendStats(context, "ad_interstitial_requested", "dfp", profile.adUnitId, profile.statsLabel);
        sendEvent(context, "ad_requested", null, null);
        InterstitialAd.load(context, profile.adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // loadedAt is set only here, so isExpired counts the hour from the load, not from
                // the request.
                interstitialAd = ad;
                loadedAt = System.currentTimeMillis();
                sendStats(context, "ad_interstitial_loaded", "dfp", profile.adUnitId, profile.statsLabel);
                sendEvent(context, "ad_success", null, null);
                // Either listener may be null; a missing one only skips its notification.
                if (adProvider != null) {
                    adProvider.onCancel();
                }
                if (adRequestHelper != null) {
                    adRequestHelper.onSuccess();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger2.error("DfpInterstitial", "onAdFailedToLoad " + loadAdError);
                configs.getAdConfig().setInterstitialActive(false);
                sendStats(context, "ad_interstitial_failed", "dfp", profile.adUnitId, profile.statsLabel);
                // The SDK's error code and message go into the event; the message is then passed
                // to adProvider and the code to adRequestHelper.
                sendEvent(context, "ad_failed", loadAdError.getCode(), loadAdError.getMessage());
                if (adProvider != null) {
                    adProvider.onSelected(loadAdError.getMessage());
                }
                if (adRequestHelper != null) {
                    adRequestHelper.onProgress(loadAdError.getCode());
                }
            }
        });
    }

    /** Like the other DFP loaders, keeps the ad event as a custom ad report while event logging is on. */
    private void sendEvent(Context context, String event, Integer errorCode, String errorMessage) {
        // Only events are gated by eventLoggingEnabled; the stats are sent either way.
        if (configs.getAdConfig().eventLoggingEnabled) {
            // hashCode tells apart events from different loader instances that share one ad unit.
            BaseAdLoader.reportEvent(context, new AdEvent("dfp", event, errorCode, errorMessage, profile.adUnitId, hashCode()));
        }
    }

    /** A loaded interstitial is good for one hour. */
    @Override
    public boolean isExpired() {
        // Example: an ad loaded at time 0 is still fresh at 3,600,000 ms and expired at 3,600,001.
        // With no ad, or after destroy has cleared it, this always returns true.
        return interstitialAd == null || System.currentTimeMillis() - loadedAt > 3600000L;
    }

    @Override
    public boolean show() {
        // The context given at construction must be an Activity; otherwise show returns false and
        // the ad stays loaded.
        if (interstitialAd == null || !(context instanceof Activity)) {
            return false;
        }
        interstitialAd.show((Activity) context);
        return true;
    }

    @Override
    public void destroy() {
        // Only drops the reference without calling the SDK, after which isExpired returns true.
        interstitialAd = null;
    }
}
