package unnamed

import com.applovin.sdk.AppLovinSdk

/**
 * Shared holder for the AppLovin SDK instance.
 */
object AppLovinHolder {
    /**
     * This stays null until AppLovinInitializer creates the instance, which later calls reuse.
     */
    @JvmField
    var sdk: AppLovinSdk? = null
}
