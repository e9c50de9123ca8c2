package unnamed

import android.content.Context
import android.view.ViewGroup
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdView

/**
 * Loads an open bidding banner ad into an [AdView].
 */
class DfpBannerAdLoader(context: Context, adProfileModel: AdProfileModel) : BaseAdLoader(context, adProfileModel) {
    var adView: AdView? = null

    override fun load(context: Context) {
        Logger2.log(TAG, "requestAd: Started")
        val adProfileModel = profile
        // When the profile's fillAllowed flag is false, the load is reported to resultSink.onLoadFailed as no fill and no AdView
        // is created.
        if (!adProfileModel.fillAllowed) {
            resultSink.onLoadFailed("Force no fill")
            return
        }
        Logger2.log(TAG, "load: Start loading")
        AdView(this.context).let { adView ->
            adView.adUnitId = if (adProfileModel.isTestMode(adView.context)) {
                "ca-app-pub-3940256099942544/6300978111"
            } else {
                adProfileModel.adUnitId
            }
            adView.adListener = DfpBiddingAdListener(adView.context, this)

            Logger2.log(TAG, "LOAD NOW")
            adView.loadAd(AdRequestFactory.createAdRequest(adView.context, adProfileModel))
            // adView is set right after loadAd is called, so isReady() is true once a request is issued,
            // before any fill.
            this.adView = adView
            if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
                // The ad_requested event always reports the profile's o, even when the fixed unit
                // id was loaded.
                sendEvent(
                    AdEvent(
                        "dfp_open_bidding",
                        "ad_requested",
                        adUnitId = adProfileModel.adUnitId,
                        adLoaderHashCode = adProfileModel.hashCode()
                    )
                )
            }
        }
    }

    override fun destroy() {
        adView?.destroy()
    }

    override fun isReady(): Boolean {
        return adView != null
    }

    override fun adContainer(): ViewGroup? {
        return adView
    }

    companion object {
        private const val TAG = "BiddingBannerAdLoader"
    }
}
