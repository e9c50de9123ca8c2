package com.pelririx.android.ads.model.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * A loaded AppLovin native ad and the view it was rendered into.
 */
data class ApplovinNativeAdModel(
    val ad: MaxAd?,
    val view: MaxNativeAdView?
) : AdModel
