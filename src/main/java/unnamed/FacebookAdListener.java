/*
 * Relays Facebook ads SDK interstitial events back to the FacebookInterstitialAd that created it.
 * Each event is logged and sends a stats event with the owner's ad unit id and stats label, or
 * empty strings when there is no profile. Some events also notify the owner's adProvider and
 * adRequestHelper, and each of these is skipped when null. Load and error events set the
 * interstitial-active flag in the owner's ad config, and onAdLoaded marks the owner as loaded so
 * that show() will display the ad.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {
    public final Context context;
    public final FacebookInterstitialAd owner;
    public FacebookAdListener(FacebookInterstitialAd fbInterstitialAd,Context context) {
        this.owner = fbInterstitialAd;
        this.context = context;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On failure the provider gets the error message and the request helper gets the numeric
        // code. The active flag is then cleared, so the interstitial counts as not active.
        Logger2.error("EL2", "onAdFailed errorCode = " + adError.getErrorCode() + ", message: " + adError.getErrorMessage());
        if (owner.adProvider != null) {
            owner.adProvider.onSelected(adError.getErrorMessage());
        }
        if (owner.adRequestHelper != null) {
            owner.adRequestHelper.onProgress(adError.getErrorCode());
        }

        owner.sendStats(context, "ad_interstitial_failed", "facebook", owner.profile == null ? "" : owner.profile.adUnitId, owner.profile == null ? "" : owner.profile.statsLabel);

        this.owner.configs.getAdConfig().setInterstitialActive(false);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger2.debug("EL2", "onAdLoaded");
        // Set before the callbacks run, so a show() triggered from inside them already sees the ad
        // as ready.
        owner.isLoaded = true;
        if (owner.adProvider != null) {
            owner.adProvider.onCancel();
            // The loaded stat is sent only when adProvider is set.
            owner.sendStats(context, "ad_interstitial_loaded", "facebook", owner.profile == null ? "" : owner.profile.adUnitId, owner.profile == null ? "" : owner.profile.statsLabel);
            Logger2.debug("EL2", "adControllerCallback is something");
        } else {
            Logger2.debug("EL2", "adControllerCallback is null");
        }

        if (owner.adRequestHelper != null) {
            owner.adRequestHelper.onSuccess();
            Logger2.debug("EL2", "adInterface is something");
        } else {
            Logger2.debug("EL2", "adInterface is null");
        }

        owner.configs.getAdConfig().setInterstitialActive(true);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger2.debug("EL2", "onAdClicked");
        owner.sendStats(context, "ad_interstitial_click", "facebook", owner.profile == null ? "" : owner.profile.adUnitId, owner.profile == null ? "" : owner.profile.statsLabel);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger2.debug("EL2", "onAdImpression");
        owner.sendStats(context, "ad_interstitial_impression", "facebook", owner.profile == null ? "" : owner.profile.adUnitId, owner.profile == null ? "" : owner.profile.statsLabel);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger2.debug("EL2", "onInterstitialDisplayed");
        owner.sendStats(context, "ad_interstitial_displayed", "facebook", owner.profile == null ? "" : owner.profile.adUnitId, owner.profile == null ? "" : owner.profile.statsLabel);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger2.debug("EL2", "onInterstitialDismissed");
        // Dismissal is reported to the request helper through its onFailure method.
        if (owner.adRequestHelper != null) {
            Logger2.debug("EL2", "onInterstitialDismissed()   adInterface not null");
            owner.adRequestHelper.onFailure();
        }
        owner.sendStats(context, "ad_interstitial_closed", "facebook", owner.profile == null ? "" : owner.profile.adUnitId, owner.profile == null ? "" : owner.profile.statsLabel);

    }
}
