package com.elnezo.cuebiqsdk

import com.elnezo.cuebiqsdk.utils.logger.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Logs the advertising ID and its limit-ad-tracking flag; the cast throws unless e() returns a
 * Logger.
 */
internal object GoogleAidInfoLogger : Function1<AdvertisingIdClient.Info, Unit> {
    override fun invoke(info: AdvertisingIdClient.Info) {
        (com.applovin.mediation.adapters.a_2.e() as Logger).info(
            "getGoogleAID -> " +
                "GoogleAID: ${info.id} " +
                "isTrackingLimited: ${info.isLimitAdTrackingEnabled}"
        )
    }
}
