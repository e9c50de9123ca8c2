/*
 * Builds an AdMob AdRequest from the stored ad and consent config, and broadcasts ad events to
 * receivers inside the app. createAdRequest fills one builder in a fixed order: it sends an
 * optional stat, adds the non-personalised-ads extra, then adds location keywords, and it builds
 * whatever was added if any step throws. sendAdEvent is a separate fire-and-forget path with no
 * shared state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.calldorado.CalldoradoApplication
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.stats.StatsReceiver
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

object AdRequestFactory {

    @JvmStatic
    fun createAdRequest(context: Context, profileModel: AdProfileModel): AdRequest {
        // The builder is created outside the try, so a request is returned even when reading the
        // config fails.
        val builder = AdRequest.Builder()

        try {
            val configComponent = CalldoradoApplication.getInstance(context).configs
            val persist = configComponent.getAdConfig().prefs

            // A missing "advertisingON" entry reads as false, so the stat is sent unless the flag
            // is stored as true.
            if (!persist.getBoolean("advertisingON", false)) {
                StatsReceiver.sendAdStat(
                    context,
                    profileModel,
                    "ad_dfp_npa_requested",
                    profileModel.statsLabel
                )
            }
            // The AdMob adapter reads "npa" = "1" as a request for non-personalised ads; it is
            // only added when a personalised-ads choice was given and it was no.
            if (CalldoradoApplication.getInstance(context).configs.getConsentConfig().hasPersonalisedAdsChoice() && !configComponent.getConsentConfig().isPersonalisedAdsAllowed()) {
                val extras = Bundle()
                extras.putString("npa", "1")
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            LocationHelper2.refreshLocation(context)
            // The token is split on commas and each piece becomes a keyword, so "a,b" adds "a" and
            // then "b".
            val ksaToken = LocationHelper2.getAllInOneToken(context)
            if (ksaToken != null && ksaToken.isNotEmpty()) {
                ksaToken.split(",").forEach {
                    builder.addKeyword(it)
                }
            }
        } catch (ex: Exception) {
        }
        // This is also reached after an exception, because the catch discards it, and the request
        // then carries only what was added before the failure.
        val request = builder.build()
        return request
    }


    @JvmStatic
    fun sendAdEvent(context: Context, adEvent: String) {
        val intent = Intent()
        // The package restriction keeps the broadcast inside this app, and receivers match on the
        // action and read the "adEvent" extra.
        intent.setPackage(context.packageName)
        intent.action = "com.sdk.event.ad"
        intent.putExtra("adEvent", adEvent)
        context.sendBroadcast(intent)
    }

}
