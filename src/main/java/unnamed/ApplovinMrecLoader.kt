/*
 * Loads a 300 by 250 dp MREC banner through the AppLovin MAX SDK and reports its lifecycle back to
 * the base loader. load initializes the SDK, builds a MaxAdView with this object as its listener
 * and starts the request. The SDK then calls the MaxAdViewAdListener methods, which forward
 * success or failure to resultSink, send stats and, when event logging is enabled in the ad
 * config, send AdEvent records tagged applovin_open_bidding. The view is kept in adView, which
 * isReady and adContainer expose, so both reflect whether load has reached view creation.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.AdTargeting
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.stats.StatsReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplovinMrecLoader(
    context: Context,
    profile: AdProfileModel
) : BaseAdLoader(context, profile), MaxAdViewAdListener {

    /**
     * Created inside load only after every check passes; it stays null when any check fails.
     */
    private var adView: MaxAdView? = null


    override fun load(context: Context) {
        // The outer launch on Default only starts another coroutine on Main, so SDK
        // initialization, the checks and MaxAdView construction all run on the main thread, while
        // load itself returns at once.
        CoroutineScope(Dispatchers.Default).launch {
            CoroutineScope(Dispatchers.Main).launch {
                // The block runs once initialization reports back; each failed check below reports
                // once to resultSink and returns from this lambda without creating a view.
                AppLovinInitializer.initialize(context) {
                    if (profile.adUnitId.isEmpty()) {
                        resultSink.onLoadFailed("No ad unit ID for ApplovinBannerLoader")
                        return@initialize
                    }
                    val instance = AppLovinHolder.sdk
                    if (instance == null) {
                        resultSink.onLoadFailed("loading with a null applovin instance")
                        return@initialize
                    }
                    if (!instance.isInitialized) {
                        resultSink.onLoadFailed("loading with an uninitialized applovin instance")
                        return@initialize
                    }

                    adView = MaxAdView(profile.adUnitId, MaxAdFormat.MREC, instance, context)
                    // Registering this loader is what lets the SDK callbacks below drive
                    // resultSink and the event reporting.
                    adView!!.setListener(this@ApplovinMrecLoader)
                    adView?.setRevenueListener(
                        AdRevenueTracker(
                            context, 2
                        )
                    )
                    // dpToPx scales by screen density, so at a density of 2.0 the view becomes 600
                    // by 500 pixels.
                    val widthPx: Int = AppLovinSdkUtils.dpToPx(context, 300)
                    val heightPx: Int = AppLovinSdkUtils.dpToPx(context, 250)
                    adView?.layoutParams = FrameLayout.LayoutParams(
                        widthPx,
                        heightPx
                    )

                    // loadAd returns Unit, so the fallback after ?: runs only if adView is null at
                    // this point.
                    adView?.loadAd() ?: resultSink.onLoadFailed("Error occurred.")
                }
            }
        }
    }

    /**
     * True as soon as the view exists, which is before onAdLoaded has confirmed a fill.
     */
    override fun isReady(): Boolean {
        return adView != null
    }

    override fun adContainer(): ViewGroup? {
        return adView
    }

    /**
     * Success goes to resultSink and stats first; only the AdEvent after the config check depends
     * on eventLoggingEnabled.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        resultSink?.onLoadSuccess()
        StatsReceiver.sendAdStat(
            context,
            profile,
            "ad_loaded",
            "applovin_open_bidding",
            profile?.adUnitId,
            profile?.statsLabel ?: ""
        )

        AdRequestFactory.sendAdEvent(context, "onAdLoaded")

        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        // The ad unit id reported by the SDK is used when present, with defaultAdUnitId as the
        // value when ad is null; the callbacks below follow the same pattern.
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_success",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }


    /**
     * Forwards the SDK message, which may be null, to resultSink and then sends stats; the AdEvent
     * uses the adUnitId passed in by the SDK rather than the profile's, together with the error
     * code and message.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        resultSink.onLoadFailed(error?.message)
        StatsReceiver.sendAdStat(
            context,
            profile,
            "ad_failed",
            "applovin_open_bidding",
            profile?.adUnitId ?: "",
            profile?.statsLabel
        )
        AdRequestFactory.sendAdEvent(context, "onAdFailedToLoad#${error?.code}#${error?.message}")

        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_failed",
            adUnitId = adUnitId,
            errorCode = error?.code,
            errorMsg = error?.message,
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }


    /**
     * Click handling runs in a fixed order: targeting registration, the caller's callback, click
     * stats and a log entry, then the optional AdEvent.
     */
    override fun onAdClicked(ad: MaxAd?) {

        AdTargeting.registerAdClick(CalldoradoApplication.getInstance(context))

        callback?.onAdClicked()

        reportAdClick(
            context,
            profile,
            "applovin_open_bidding",
            profile?.adUnitId ?: "",
            profile?.statsLabel
        )

        logAdEvent(context, "applovin_open_bidding")

        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_click",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }

    /**
     * This and the remaining callbacks only produce an AdEvent and do nothing when event logging
     * is disabled, except onAdExpanded.
     */
    override fun onAdDisplayed(ad: MaxAd?) {
        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_impression",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }

    override fun onAdHidden(ad: MaxAd?) {
        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_hidden",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_impression_failed",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }

    override fun onAdExpanded(ad: MaxAd?) {
        // The onAdOpened request event is sent whatever the logging setting is.
        AdRequestFactory.sendAdEvent(context, "onAdOpened")

        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_opened",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) return
        val adEvent = AdEvent(
            "applovin_open_bidding",
            "ad_closed",
            adUnitId = ad?.adUnitId ?: defaultAdUnitId(),
            adLoaderHashCode = hashCode()
        )
        sendEvent(adEvent)
    }
}
