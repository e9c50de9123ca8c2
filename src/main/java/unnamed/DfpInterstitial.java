package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

/**
 * The waterfall's Ad Manager (dfp) interstitial: loads one interstitial for the profile's ad unit
 * and reports the outcome to the waterfall's callback and as ad stats, as FacebookInterstitialAd does.
 */
public class DfpInterstitial extends AdModuleBase {
    public static final String TEST_AD_UNIT_ID = "/6499/example/interstitial";

    public AdManagerInterstitialAd interstitialAd;

    public DfpInterstitial(Context context, AdProfileModel adProfileModel,
                           ActionCallback2 adControllerCallback) {
        super(context);
        this.profile = adProfileModel;
        this.adProvider = adControllerCallback;
    }

    @Override
    public void load(Context context) {
        String adUnitId = profile.useTestAdUnit(context) ? TEST_AD_UNIT_ID : profile.adUnitId;
        if (adUnitId == null) {
            Logger2.error("DfpInterstitial", "Adunit ID is null for dfp interstitial. Not starting interstitial load.");
            return;
        }
        interstitialAd = null;
        configs.getAdConfig().setInterstitialActive(true);
        AdManagerInterstitialAd.load(context, adUnitId, new AdManagerAdRequest.Builder().build(),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd ad) {
                        interstitialAd = ad;
                        if (adProvider != null) {
                            adProvider.onCancel();
                        }
                        if (adRequestHelper != null) {
                            adRequestHelper.onSuccess();
                        }
                        sendStats(context, "ad_interstitial_loaded", "dfp", profile.adUnitId, profile.zone);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger2.error("DfpInterstitial", "onAdFailedToLoad " + loadAdError);
                        if (adProvider != null) {
                            adProvider.onSelected(loadAdError.getMessage());
                        }
                        if (adRequestHelper != null) {
                            adRequestHelper.onProgress(loadAdError.getCode());
                        }
                        sendStats(context, "ad_interstitial_failed", "dfp", profile.adUnitId, profile.zone);
                        configs.getAdConfig().setInterstitialActive(false);
                    }
                });
        StatsReceiver.sendAdStat(context, profile, "ad_interstitial_requested", "dfp", profile.adUnitId, profile.zone);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public boolean isReady() {
        return isLoaded() && context instanceof Activity;
    }

    @Override
    public boolean isExpired() {
        return interstitialAd == null;
    }

    @Override
    public boolean show() {
        if (isReady()) {
            interstitialAd.show((Activity) context);
            return true;
        }
        Logger2.warn("DfpInterstitial", "Dfp interstitial not ready");
        return false;
    }

    @Override
    public void release() {
        destroy();
    }

    @Override
    public void destroy() {
        interstitialAd = null;
    }
}
