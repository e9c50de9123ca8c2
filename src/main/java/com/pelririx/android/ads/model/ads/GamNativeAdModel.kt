package com.pelririx.android.ads.model.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * A loaded GAM native ad, drawn by the host into its own template.
 */
data class GamNativeAdModel(
    val ad: NativeAd
) : AdModel
