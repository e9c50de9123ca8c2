package unnamed

import android.content.Context
import android.view.ViewGroup
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.H6x
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdView

/**
 * Loads an open bidding banner ad into an [AdView].
 */
class DfpBannerAdLoader(context: Context, adProfileModel: AdProfileModel) : H6x(context, adProfileModel) {
    var adView: AdView? = null

    override fun d(context: Context) {
        Logger2.log(TAG, "requestAd: Started")
        val adProfileModel = l
        // When the profile's w flag is false, the load is reported to f.b as no fill and no AdView
        // is created.
        if (!adProfileModel.w) {
            f.b("Force no fill")
            return
        }
        Logger2.log(TAG, "load: Start loading")
        AdView(m).let { adView ->
            adView.adUnitId = if (adProfileModel.f(adView.context)) {
                "ca-app-pub-3940256099942544/6300978111"
            } else {
                adProfileModel.o
            }
            adView.adListener = DfpBiddingAdListener(adView.context, this)

            Logger2.log(TAG, "LOAD NOW")
            adView.loadAd(AdRequestFactory.createAdRequest(adView.context, adProfileModel))
            // adView is set right after loadAd is called, so h() is true once a request is issued,
            // before any fill.
            this.adView = adView
            if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
                // The ad_requested event always reports the profile's o, even when the fixed unit
                // id was loaded.
                f(
                    AdEvent(
                        "dfp_open_bidding",
                        "ad_requested",
                        adUnitId = adProfileModel.o,
                        adLoaderHashCode = adProfileModel.hashCode()
                    )
                )
            }
        }
    }

    override fun b() {
        adView?.destroy()
    }

    override fun h(): Boolean {
        return adView != null
    }

    override fun i(): ViewGroup? {
        return adView
    }

    companion object {
        private const val TAG = "BiddingBannerAdLoader"
    }
}
