package com.pelririx.android.ads.model.config

import com.pelririx.android.ads.model.config.providers.nativeconfigs.ApplovinNativeConfig
import com.pelririx.android.ads.model.config.providers.nativeconfigs.GamNativeConfig

/**
 * Represents the configuration settings for an Ad Manager.
 * This data class holds various configurations including preload amount,
 * backfill delay, and Native ad settings for Applovin and GAM.
 *
 * @property preloadAmount The number of ads to preload.
 * @property backFillDelay The delay time before backfilling ads.
 * @property applovinNativeConfig The configuration for Applovin native ads.
 * @property gamConfig The configuration for GAM native ads.
 * @property isDefaultConfig Indicates if this config is applied by default.
 */
data class AdManagerConfig(
    val preloadAmount: Int,
    val backFillDelay: BackFillDelayConfig,
    val applovinNativeConfig: ApplovinNativeConfig,
    val gamConfig: GamNativeConfig,
    val isDefaultConfig: Boolean = false,
)
