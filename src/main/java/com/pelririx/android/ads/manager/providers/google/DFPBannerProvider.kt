/*
 * Derives an anchored adaptive banner size for the current orientation from the container's width.
 */
package com.pelririx.android.ads.manager.providers.google

import android.content.Context
import android.view.ViewGroup

import com.google.android.gms.ads.AdSize

private fun getAdSize(context: Context, container: ViewGroup): AdSize {
    // The pixel width is divided by screen density and truncated, so 1080 px at density 2.75 gives
    // 392 dp.
    val display = container.width.let { adWidthPixels ->
        context.resources.displayMetrics.density
            .let { density -> (adWidthPixels / density).toInt() }
    }
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, display)
}
