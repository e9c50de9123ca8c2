package com.pelririx.android.ads.model.config

/**
 * Delays in milliseconds before a loaded GAM ad is published: initialBackFillDelay until the first
 * AppLovin load has answered, backFillDelay after that.
 */
data class BackFillDelayConfig(
    val initialBackFillDelay: Long,
    val backFillDelay: Long
)
