/*
 * Wraps one Facebook SDK interstitial: load() creates the ad and requests it with a
 * FacebookAdListener attached, the listener sets isLoaded, and show() displays the ad only once
 * isLoaded is true. The profile supplies the placement id and the stats label, and the listener
 * notifies the adProvider callback set here. destroy() releases the SDK ad and clears the
 * reference, after which isExpired() reports true until the next load.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

public class FacebookInterstitialAd extends AdModuleBase {
    /**
     * Test ad type prefixes; in test mode one is picked at random and joined to the placement id
     * with "#".
     */
    public final String[] placementIds = new String[]{"IMG_16_9_APP_INSTALL",
            "IMG_16_9_LINK",
            "VID_HD_16_9_46S_APP_INSTALL",
            "VID_HD_16_9_46S_LINK",
            "VID_HD_16_9_15S_APP_INSTALL",
            "VID_HD_16_9_15S_LINK",
            "VID_HD_9_16_39S_APP_INSTALL",
            "VID_HD_9_16_39S_LINK",
            "CAROUSEL_IMG_SQUARE_APP_INSTALL",
            "CAROUSEL_IMG_SQUARE_LINK"};

    public InterstitialAd interstitialAd;
    public boolean isLoaded = false;

    public FacebookInterstitialAd(Context context, AdProfileModel adProfileModel,
                                  ActionCallback2 adControllerCallback) {
        super(context);
        this.profile = adProfileModel;
        this.adProvider = adControllerCallback;
    }


    @Override
    public boolean isExpired() {
        if (interstitialAd != null) {
            return interstitialAd.isAdInvalidated();
        } else {
            return true;
        }
    }

    @Override
    public void load(Context context) {
        // A null ad unit id skips the whole load and leaves any earlier ad in place.
        String adUnitId = this.profile.adUnitId;
        if (adUnitId != null) {
            if (profile.isTestMode(context)) {
                // In test mode an empty id is replaced with a fixed placeholder before the prefix
                // is added, giving for example "IMG_16_9_LINK#YOUR_PLACEMENT_ID".
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = "YOUR_PLACEMENT_ID";
                }
                Random random = new Random();
                int r = random.nextInt(placementIds.length);
                adUnitId = placementIds[r] + "#" + adUnitId;
            }
            Logger2.debug("EL2", "Facebook AdUnitId = " + adUnitId);
            interstitialAd = new InterstitialAd(context, adUnitId);

            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new FacebookAdListener(this,context);

            InterstitialAd.InterstitialLoadAdConfig config =  interstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();

            // isLoaded is reset before the request, so a show() during loading does nothing until
            // onAdLoaded sets it. The active flag is set now and cleared by the listener on error.
            isLoaded = false;
            configs.getAdConfig().setInterstitialActive(true);
            interstitialAd.loadAd(config);
            Logger2.debug("EL2", "Requesting facebook interstitial");
            StatsReceiver.sendAdStat(context, profile, "ad_interstitial_requested", "facebook", profile == null ? "" : profile.adUnitId, profile.statsLabel);
        } else {
            Logger2.error("EL2", "Adunit ID is null for facebook interstitial. Not starting interstitial load.");
        }
    }

    @Override
    public boolean show() {
        if (interstitialAd != null) {
            if (isLoaded) {
                interstitialAd.show();

                Logger2.debug("EL2", "Showing Facebook interstitial");
            } else {
                Logger2.warn("EL2", "Facebook interstitial not ready");
            }
        } else {
            Logger2.error("EL2", "Facebook interstitial ad is null");
        }
        // The result is true on every path, even when nothing was shown.
        return true;
    }

    @Override
    public void destroy() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
