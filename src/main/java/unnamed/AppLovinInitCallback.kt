/*
 * Runs the stored target as a no-argument function once the AppLovin SDK reports that it is
 * initialised. The configuration passed in is never read.
 */
package unnamed

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/**
 * AppLovinInitializer's SDK init callback (CallbackAdapter's kind 0, moved here unchanged).
 */
class AppLovinInitCallback(@JvmField val target: Any?) : AppLovinSdk.SdkInitializationListener {

    override fun onSdkInitialized(appLovinSdkConfiguration: AppLovinSdkConfiguration?) {
        // A null target means initialisation completes with no callback.
        val success = target as (() -> Unit)?
        success?.invoke()
    }
}
