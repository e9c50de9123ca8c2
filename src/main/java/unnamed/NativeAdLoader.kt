/*
 * Requests a native ad through the Google Mobile Ads AdLoader, handing the loaded ad to
 * NativeAdDisplayCallback and load events to DfpBiddingAdListener, both given this loader. A
 * LinearLayout is created along with the loader and returned as its container, and isReady is
 * always true, so callers can take the container before any ad arrives. destroy marks the loader
 * and releases any stored nativeAd.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeAdLoader(
    context: Context,
    profile: AdProfileModel
) : BaseAdLoader(context, profile) {

    var nativeAd: NativeAd? = null
    var destroyed = false
    val container = LinearLayout(context)

    override fun adContainer(): ViewGroup {
        return container
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun load(context: Context) {

        // When the profile disallows fill, the failure is reported at once and neither a request
        // nor an event is sent.
        if (!profile.fillAllowed) {
            resultSink.onLoadFailed("Force no fill")
            return
        }
        Logger2.log("BiddingAdLoader", "load: started")
        // Google's sample native ad unit is used when test ads are requested
        val loader = AdLoader.Builder(
            this.context, if (profile.isTestMode(this.context)) "ca-app-pub-3940256099942544/2247696110"
            else profile.adUnitId
        ).forNativeAd(NativeAdDisplayCallback(this))
            .withAdListener(
                DfpBiddingAdListener(this.context, this)
            )
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build()
            )
            .build()

        // An exception while starting the request is only logged, and the ad_requested event below
        // is still sent.
        try {
            Logger2.log("BiddingAdLoader", "LOADE NOW")
            loader.loadAd(AdRequestFactory.createAdRequest(this.context, profile))
        } catch (e: Exception) {
            Logger2.log("BiddingAdLoader", "load: Error occurred while trying to load")
        }

        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            // Unlike the MREC loader, adLoaderHashCode here comes from the profile rather than
            // from this loader.
            val adEvent = AdEvent(
                "dfp_open_bidding",
                "ad_requested",
                adUnitId = profile.adUnitId,
                adLoaderHashCode = profile.hashCode()
            )
            sendEvent(adEvent)
        }
    }

    override fun destroy() {
        destroyed = true
        nativeAd?.destroy()
    }
}
