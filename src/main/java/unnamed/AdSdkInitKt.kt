package unnamed

import android.content.Context
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import belterex.flashlight.calls.messages.ultis.AudienceNetworkInitializeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Initializes both Mobile Ads SDK(AdMob) and Audience Network SDK(Facebook Audience Network)
 * on a background coroutine.
 */
fun initAdSdks(context: Context) {
    // Both SDKs start on Dispatchers.Default, off the caller's thread. The scope is not kept, so
    // this work cannot be cancelled.
    CoroutineScope(Dispatchers.Default).launch {


        //Initialise mobile ads SDK
        MobileAds.initialize(context, MeasurementWorker())


        // Repeated calls skip Audience Network once it reports itself initialized.
        if (!AudienceNetworkAds.isInitialized(context)) {
            // Initialize the Audience Network SDK
            AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(AudienceNetworkInitializeHelper())
                .initialize()
        }

    }
}
