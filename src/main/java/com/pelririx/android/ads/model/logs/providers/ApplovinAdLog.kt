/*
 * Holds the AppLovin network responses and revenue data for one ad log.
 */
package com.pelririx.android.ads.model.logs.providers

import com.applovin.mediation.MaxNetworkResponseInfo

data class ApplovinAdLog(
    val networkResponse: List<MaxNetworkResponseInfo>,
    val revenue: Double,
    val revenuePrecision: String
)
