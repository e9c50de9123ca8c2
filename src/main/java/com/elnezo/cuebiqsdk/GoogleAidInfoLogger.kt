/*
 * Logs the advertising ID and its limit-ad-tracking flag at info level, as a function object over
 * AdvertisingIdClient.Info.
 */
package com.elnezo.cuebiqsdk

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal object GoogleAidInfoLogger : Function1<AdvertisingIdClient.Info, Unit> {
    override fun invoke(info: AdvertisingIdClient.Info) {
        // A null id shows up in the message as the text "null".
        LoggerProvider.logger().info(
            "getGoogleAID -> " +
                "GoogleAID: ${info.id} " +
                "isTrackingLimited: ${info.isLimitAdTrackingEnabled}"
        )
    }
}
