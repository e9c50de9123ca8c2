/*
 * Loads one AppLovin MAX native ad per request and keeps the rendered view in a FrameLayout that
 * serves as this loader's container. load initializes AppLovin on a background coroutine and
 * checks the profile and the SDK. It then builds a MaxNativeAdLoader wired to
 * ApplovinNativeListener. The listener later picks a template through createRatioAdView, renders
 * the ad, swaps the view into container and reports success. loadedAd and nativeAdLoader are
 * shared with the listener, which destroys the previous ad through the current loader.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAd
import belterex.flashlight.calls.messages.R
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Every failure path in load reports through resultSink.onLoadFailed; success is reported by the
 * listener, not here.
 */
class ApplovinNativeAdLoader constructor(context: Context, apLoderProfileModel: AdProfileModel) :
    BaseAdLoader(context, apLoderProfileModel) {

    /**
     * Assigned only in load once every check passes; the listener reads it to render and destroy
     * ads, so reading it before a successful load throws UninitializedPropertyAccessException.
     */
    lateinit var nativeAdLoader: MaxNativeAdLoader
    /**
     * Most recent ad handed over by the listener; on the next load callback the listener destroys
     * it before storing the new one.
     */
    var loadedAd: MaxAd? = null

    /**
     * Holds at most one rendered ad view because the listener clears it before adding; isReady
     * depends on its child count.
     */
    val container = FrameLayout(context)
    /**
     * One listener per loader, attached again to each MaxNativeAdLoader created in load.
     */
    val nativeListener = ApplovinNativeListener(this, context, apLoderProfileModel)

    companion object {
        /**
         * Builds a native ad view whose template and media container ratio follow the given aspect ratio.
         */
        fun ApplovinNativeAdLoader.createRatioAdView(aspectRatio: Float): MaxNativeAdView {
            // Rounds to three decimals, e.g. 1.33333 becomes 1333.33, rounds to 1333 and yields
            // 1.333; a NaN input makes roundToInt throw, and the catch turns that into 0.0.
            val roundedRatio = this.run {
                try {
                    val roundOffDecimal = (aspectRatio * 1000.0).roundToInt() / 1000.0
                    roundOffDecimal

                } catch (e: Exception) {
                    e.printStackTrace()
                    0.0
                }
            }
            Logger2.log("jQt", "getDynamicAdViewFromRation: rounded ratio = $roundedRatio")
            // After rounding to three decimals, the first three ranges leave no gaps between 0.001
            // and 1.4: 1.333 picks the first template, 1.0 the second and 0.5 the third, while
            // 0.0, negatives and anything above 1.4, such as 1.9, fall to the default.
            return when {
                (1.201 <= roundedRatio && roundedRatio <= 1.4) -> {
                    Logger2.log("jQt", "getDynamicAdViewFromRation: template 1.3")
                    MaxNativeAdViewBinder.Builder(R.layout.max_native_ad_test_6_no_bg)
                }
                (0.7 <= roundedRatio && roundedRatio <= 1.2) -> {
                    Logger2.log("jQt", "getDynamicAdViewFromRation: template 1")
                    MaxNativeAdViewBinder.Builder(R.layout.max_native_ad_test_5_no_bg)
                }
                (0.001 <= roundedRatio && roundedRatio <= 0.699) -> {
                    Logger2.log("jQt", "getDynamicAdViewFromRation: template 0.5")
                    MaxNativeAdViewBinder.Builder(R.layout.max_native_ad_test_4)
                }
                else -> {
                    Logger2.log("jQt", "getDynamicAdViewFromRation: template default, 1.91")
                    MaxNativeAdViewBinder.Builder(2131558484)
                }
            }.setOptionsContentViewGroupId(R.id.options_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(2131361899)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.cta_button).build().let {
                    MaxNativeAdView(it, context).apply {
                        val mediaContainer =
                            findViewById<LinearLayout>(R.id.media_view_container)
                        // Title and body text are forced to black regardless of the chosen
                        // template.
                        titleTextView.setTextColor(context.getColor(android.R.color.black))
                        bodyTextView.setTextColor(context.getColor(android.R.color.black))
                        mediaContainer.run {
                            // The rounded ratio, e.g. "1.333", is written as the media container's
                            // ConstraintLayout dimensionRatio so the media area follows the ad's
                            // shape.
                            this.layoutParams =
                                (layoutParams as? ConstraintLayout.LayoutParams?)?.apply {
                                    dimensionRatio = roundedRatio.toString()
                                }
                        }
                    }
                }
        }
    }

    override fun load(context: Context) {
        // Work moves to a Default-dispatcher coroutine and then into AppLovinInitializer's
        // callback, where each return@initialize ends the request without loading.
        CoroutineScope(Dispatchers.Default).launch {
            AppLovinInitializer.initialize(context) {
                Logger2.log("jQt", "requestAd: requesting ad")
                val p = profile

                when {
                    // Checks run in this order: empty unit id, forced no fill, then missing or
                    // uninitialized SDK. Each one reports through resultSink.onLoadFailed and skips loading.
                    0 == p.adUnitId.length -> {
                        resultSink.onLoadFailed("No ad unit ID for ApplovinNativeLoader")
                        return@initialize
                    }
                    !p.fillAllowed -> {
                        resultSink.onLoadFailed("Force no fill")
                        return@initialize
                    }
                    else -> {
                        // The shared SDK instance comes from AppLovinHolder; it must be present
                        // and report isInitialized before a MaxNativeAdLoader can be built.
                        val mAppLovinSdk = AppLovinHolder.sdk
                        if (null == mAppLovinSdk) {
                            resultSink.onLoadFailed("loading with a null applovin instance")
                            return@initialize
                        }
                        if (!mAppLovinSdk.isInitialized) {
                            resultSink.onLoadFailed("loading with an uninitialized applovin instance")
                            return@initialize
                        }

                        // A new MaxNativeAdLoader replaces the previous one on each successful
                        // pass, so the listener's later destroy of the old loadedAd goes through
                        // this new loader.
                        nativeAdLoader = MaxNativeAdLoader(p.adUnitId, mAppLovinSdk, context)
                        nativeAdLoader.run {
                            // Listeners are set before loadAd so that this request's callbacks
                            // reach them.
                            setRevenueListener(AdRevenueTracker(context, 0))
                            setNativeAdListener(nativeListener)
                            loadAd()
                        }
                    }
                }
            }
        }
    }

    override fun adContainer(): ViewGroup? = container

    /**
     * Becomes true once the listener has added a rendered view and remains true while that view is
     * held.
     */
    override fun isReady(): Boolean = container.childCount > 0

}
