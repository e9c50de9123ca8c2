package com.pelririx.android.ads.model.config.providers.nativeconfigs

/**
 * Data class representing the configuration settings for the Google Ad Manager native ads.
 *
 * This class is used to define the ad unit configuration necessary to initialize and request Google Ad Manager native ads.
 *
 * @property adUnit The ad unit ID from Google Ad Manager that should be used for requesting the ad.
 */
data class GamNativeConfig(
    val adUnit: String
)
