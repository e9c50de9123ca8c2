/*
 * Receives MAX native ad callbacks for one ApplovinNativeAdLoader and turns them into a displayed
 * view, stats and results. On load it destroys the loader's previous ad and works out a media
 * aspect ratio. It then builds a matching template through createRatioAdView and renders the ad
 * with the loader's nativeAdLoader. Finally it puts the view into the loader's container before
 * calling resultSink.onLoadSuccess. Clicks go to ad targeting, the loader's callback and stats,
 * failures to stats and resultSink, and each callback also sends an AdEvent when
 * eventLoggingEnabled is set.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.AdTargeting
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.stats.StatsReceiver

/**
 * Reads and writes the loader's loadedAd, nativeAdLoader and container directly, so it relies on
 * load having assigned nativeAdLoader.
 */
class ApplovinNativeListener(
    val adLoader: ApplovinNativeAdLoader,
    val context: Context,
    val adProfileModel: AdProfileModel,
) :
    MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        // The previously stored ad is destroyed here, and the new one is recorded near the end of
        // this method.
        adLoader.let {
            when {
                null != it.loadedAd -> {
                    it.nativeAdLoader.destroy(it.loadedAd!!)
                }
            }
        }

        // When ad or its nativeAd is null, the view passed by the SDK callback is used as is, and
        // it may itself be null.
        val loadedAdView = ad?.nativeAd?.let { nativeAd ->
            kotlin.run {
                // A NaN or zero mediaContentAspectRatio triggers the fallback below.
                var ratio = nativeAd.mediaContentAspectRatio
                Logger2.log("jQt", "onNativeAdLoaded: media content aspect ratio = $ratio")

                when {
                    (ratio.isNaN() || ratio == 0f) -> {

                        try {
                            // The fallback divides the main image's intrinsic height by its width,
                            // e.g. 600 by 1200 gives 0.5; a missing image or a non-positive size
                            // gives 1.9 instead, which createRatioAdView maps to the default
                            // template.
                            val imageHeight = nativeAd.mainImage?.drawable?.intrinsicHeight?.toFloat()
                            val imageWidth = nativeAd.mainImage?.drawable?.intrinsicWidth?.toFloat()

                            when {
                                imageHeight == null || imageWidth == null
                                        || imageHeight <= 0 || imageWidth <= 0 -> {
                                    ratio = 1.9f
                                }
                                else -> {
                                    Logger2.log("jQt", "onNativeAdLoaded: aspect ratio is nan or 0f, intrinsic height = $imageHeight")
                                    Logger2.log("jQt", "onNativeAdLoaded: aspect ratio is nan or 0f, intrinsic width = $imageWidth")
                                    ratio = imageHeight / imageWidth
                                }
                            }

                        } catch (e: Exception) {
                            // An exception here leaves ratio as NaN or 0, which the next check
                            // sends to the default template.
                            e.printStackTrace()
                        }
                    }
                }

                when {
                    // Without a usable ratio the default template is used
                    ratio.isNaN() || ratio == 0f -> {
                        // Passing 0f rounds to 0.0, which lies outside every range and selects the
                        // default template.
                        with(ApplovinNativeAdLoader) { adLoader.createRatioAdView(0f) }
                    }
                    else -> {
                        with(ApplovinNativeAdLoader) { adLoader.createRatioAdView(ratio) }
                    }
                }

            }.also {
                // The new ad is rendered into the freshly built template view through the loader's
                // current nativeAdLoader.
                adLoader.nativeAdLoader.render(it, ad)
            }
        } ?: nativeAdView

        // If a TextView with this id exists in the view, clicks on it go to a ClickHandler built
        // with 4; otherwise nothing is attached.
        loadedAdView?.findViewById<TextView?>(2131362841)
            ?.setOnClickListener(ClickHandler(context, 4))

        StatsReceiver.sendAdStat(
            context,
            adProfileModel,
            "ad_loaded",
            "applovin_open_bidding",
            adProfileModel.adUnitId,
            adProfileModel.statsLabel ?: ""
        )

        AdRequestFactory.sendAdEvent(context, "onAdLoaded")

        // Stored only after the earlier destroy, so the next load callback destroys this ad.
        adLoader.loadedAd = ad
        CalldoradoApplication.getInstance(context).configs.getAdConfig().run {
            // The ad's network name is kept in adNetwork and saved.
            adNetwork = adLoader.loadedAd?.networkName
            saveSetting("adNetwork", this.adNetwork, true, true)
        }
        // Clearing first keeps at most one ad view in the container, and success is reported only
        // after the view is added, so isReady is already true when resultSink hears of it.
        adLoader.container.removeAllViews()
        adLoader.container.setBackgroundColor(Color.WHITE)
        adLoader.container.addView(loadedAdView)
        adLoader.resultSink.onLoadSuccess()

        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_success",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = hashCode()
                )
            )
        }
    }

    /**
     * Registers the click for ad targeting, notifies the loader's callback if one is set, then
     * reports and logs the click.
     */
    override fun onNativeAdClicked(ad: MaxAd) {
        super.onNativeAdClicked(ad)
        AdTargeting.registerAdClick(CalldoradoApplication.getInstance(context))
        adLoader.callback?.onAdClicked()
        adLoader.reportAdClick(
            context, adProfileModel, "applovin_open_bidding", adProfileModel.adUnitId ?: "",
            adProfileModel.statsLabel
        )
        BaseAdLoader.logAdEvent(context, "applovin_open_bidding")

        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_click",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = hashCode()
                )
            )
        }
    }

    /**
     * A null error reaches resultSink as "Unknown", while the event string renders the null code
     * and message as text, e.g. "onAdFailedToLoad#null#null".
     */
    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError?) {
        super.onNativeAdLoadFailed(adUnitId, error)
        StatsReceiver.sendAdStat(
            context,
            adProfileModel,
            "ad_failed",
            "applovin_open_bidding",
            adProfileModel.adUnitId ?: "",
            adProfileModel.statsLabel
        )


        adLoader.resultSink.onLoadFailed(error?.message ?: "Unknown")
        AdRequestFactory.sendAdEvent(context, "onAdFailedToLoad#${error?.code}#${error?.message}")


        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_failed",
                    error?.code,
                    error?.message,
                    adLoader.defaultAdUnitId(),
                    hashCode()
                )
            )
        }
    }
}
