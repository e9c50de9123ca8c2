package com.pelririx.android.ads.model.logs

/**
 * Record of a shown ad; networkName, format and log may be null.
 */
data class AdShownLog(
    val provider: String,
    val adUnit: String,
    /**
     * The name of the ad network of the shown ad
     * */
    val networkName: String?,
    /**
     * The ad format of the shown ad
     * */
    val format: String?,
    val log: String?,
)
