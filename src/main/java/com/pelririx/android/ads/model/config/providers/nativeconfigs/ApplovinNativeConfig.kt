package com.pelririx.android.ads.model.config.providers.nativeconfigs

/**
 * ApplovinNativeConfig is a data class that holds the configuration for
 * the Applovin Native ad unit.
 *
 * @property adUnit The ad unit ID for the Applovin Native ad.
 */
data class ApplovinNativeConfig(
    val adUnit: String
)
