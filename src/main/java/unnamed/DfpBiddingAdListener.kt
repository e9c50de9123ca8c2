/*
 * Translates Google Mobile Ads AdListener callbacks for one BaseAdLoader into stats,
 * AdRequestFactory events and the loader's resultSink and onError calls. A closed flag, set by
 * onAdClosed and cleared by onAdImpression, silences click, close and open reporting between a
 * close and the next impression. onAdOpened routes through onAdClicked, so an open counts as a
 * click. Whenever eventLoggingEnabled is set, every callback also sends an AdEvent tagged with the
 * loader's hash code, even while closed is true.
 */
package unnamed

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.BaseAdLoader
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Built with a context and a loader; DfpBannerAdLoader attaches one to each AdView it creates.
 */
class DfpBiddingAdListener : AdListener {
    /**
     * Starts false, so clicks before any impression are reported; once it is true, only the
     * AdEvent logging in each callback still runs.
     */
    var closed = false
    private val TAG = DfpBiddingAdListener::class.simpleName

    /**
     * Context used for stats, events and reading the ad config.
     */
    val context: Context
    /**
     * Supplies the profile, resultSink and event sending; onAdLoaded treats a DfpBannerAdLoader
     * specially.
     */
    val adLoader: BaseAdLoader

    constructor(context: Context, adLoader: BaseAdLoader) {
        this.context = context
        this.adLoader = adLoader
    }

    /**
     * Reports only while closed is false and is also reached from onAdOpened, so an open and a
     * later real click each report a click; the ad_click AdEvent is sent regardless of closed.
     */
    override fun onAdClicked() {
        if (!closed) {
            Logger2.log(adLoader.javaClass.simpleName, "onAdClicked  " + Thread.currentThread())
            val profileModel = adLoader.profile
            adLoader.reportAdClick(
                context, profileModel, "dfp_open_bidding", if (profileModel == null) "" else profileModel.adUnitId, profileModel.statsLabel
            )
            BaseAdLoader.logAdEvent(context, "dfp_open_bidding")
            AdRequestFactory.sendAdEvent(context, "onAdClicked")
        }
        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_click",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = adLoader.hashCode()
                )
            )
        }
    }

    /**
     * Only the first close after an impression is reported, because closed is set true at the end
     * and cleared only by onAdImpression.
     */
    override fun onAdClosed() {
        if (!closed) {
            Logger2.log(adLoader.javaClass.simpleName, "onAdClosed  " + Thread.currentThread())
            val p = adLoader.profile
            StatsReceiver.sendAdStat(
                context,
                p, "ad_closed", "dfp_open_bidding", if (p == null) "" else p.adUnitId, p.statsLabel
            )
            AdRequestFactory.sendAdEvent(context, "onAdClosed")
        }
        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_closed",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = adLoader.hashCode()
                )
            )
        }
        // Set after reporting so that the check above sees the previous value.
        closed = true
    }

    /**
     * Logs each adapter's response, then splits on the error code: a code equal to Audience
     * Network's AdError.NO_FILL code goes to onError as ERROR_NO_FILL, and any other code goes to
     * ERROR_GENERIC plus a waterfall_nofill_error stat and an external crashlytics event.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Logger2.log(adLoader.javaClass.simpleName, "onAdFailedToLoad: " + adError.message)
        adError.responseInfo?.adapterResponses?.forEach {
            val adapterClassName = it.adapterClassName
            val errorMessage = it.adError?.message
                Logger2.log(adLoader.javaClass.simpleName, "onAdFailedToLoad: Adapter = $adapterClassName, error = $errorMessage")
            }
            val p = adLoader.profile
            if (com.facebook.ads.AdError.NO_FILL.errorCode == adError.code) {
                adLoader.onError(com.calldorado.ad.AdLoadError.ERROR_NO_FILL)
            } else {
                adLoader.onError(com.calldorado.ad.AdLoadError.ERROR_GENERIC)
                StatsReceiver.sendAdStat(
                    context,
                    p, "waterfall_nofill_error", p.statsLabel
                )
                IntentUtil.sendExternalEvent(
                    context,
                    "waterfall_nofill_error",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics,
                    if (p == null) "" else p.adUnitId,
                    null
                )
            }
            // Both branches then send the ad_failed stat and event and finish with
            // resultSink.onLoadFailed, after onError has already been called.
            StatsReceiver.sendAdStat(
                context,
                p, "ad_failed", "dfp_open_bidding", if (p == null) "" else p.adUnitId, p.statsLabel
            )
            AdRequestFactory.sendAdEvent(context, "onAdFailedToLoad#" + adError.code + "#" + adError.responseInfo)
            adLoader.resultSink.onLoadFailed(adError.message)

        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_failed",
                    adError.code,
                    adError.message,
                    adLoader.defaultAdUnitId(),
                    adLoader.hashCode()
                )
            )
        }
    }

    /**
     * Clearing closed here turns click, close and open reporting back on for the shown ad.
     */
    override fun onAdImpression() {
        Logger2.log(
            adLoader.javaClass.simpleName,
            "onAdImpression  " + Thread.currentThread() + adLoader.profile
        )
        AdRequestFactory.sendAdEvent(context, "onAdImpression")
        closed = false
        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_impression",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = adLoader.hashCode()
                )
            )
        }
    }

    /**
     * The cast relies on DfpBannerAdLoader.adContainer returning its AdView, which is read here
     * only to log the mediation adapter class name.
     */
    override fun onAdLoaded() {
        if (adLoader is DfpBannerAdLoader) {
            val mediationAdapterClassName =
                (adLoader.adContainer() as AdView).responseInfo?.mediationAdapterClassName
            Logger2.log(
                adLoader.javaClass.simpleName, "onAdLoded: " + mediationAdapterClassName
            )
        }
        Logger2.log(adLoader.javaClass.simpleName, "onAdLoaded: ")
        val p = adLoader.profile
        StatsReceiver.sendAdStat(
            context,
            p, "ad_loaded", "dfp_open_bidding", if (p == null) "" else p.adUnitId, p.statsLabel
        )
        AdRequestFactory.sendAdEvent(context, "onAdLoaded")
        // Success reaches resultSink after the ad_loaded stat and before the optional AdEvent.
        adLoader.resultSink.onLoadSuccess()
        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_success",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = adLoader.hashCode()
                )
            )
        }
    }

    /**
     * While closed is false, sends onAdOpened and then runs onAdClicked, which sends its own stats
     * and ad_click event; the ad_opened AdEvent follows either way.
     */
    override fun onAdOpened() {
        if (!closed) {
            Logger2.log(adLoader.javaClass.simpleName, "onAdOpened  " + Thread.currentThread())
            AdRequestFactory.sendAdEvent(context, "onAdOpened")
            onAdClicked()
        }
        if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
            adLoader.sendEvent(
                AdEvent(
                    "dfp_open_bidding",
                    "ad_opened",
                    adUnitId = adLoader.defaultAdUnitId(),
                    adLoaderHashCode = adLoader.hashCode()
                )
            )
        }
    }

}
