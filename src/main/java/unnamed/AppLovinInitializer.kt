/*
 * Creates the AppLovin SDK once, keeps it in AppLovinHolder.sdk, and makes sure it is initialised
 * before running successCallback. On a call where the holder is empty, it first applies privacy
 * flags from the config, clears the Facebook data processing options, and may turn off auto-retry
 * for some ad formats. It then reads the SDK key from manifest meta-data and creates the instance.
 * Later calls skip that setup and go straight to the initialisation check, so config changes made
 * after the first call are not applied again here. If the instance is still null, successCallback
 * is never called.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.calldorado.CalldoradoApplication
import com.facebook.ads.AdSettings

/**
 * Initializes the AppLovin MAX SDK with privacy settings, auto-retry config,
 * and mediation provider. Handles both already-initialized and first-time paths.
 */
object AppLovinInitializer {

    fun initialize(context: Context, successCallback: (() -> Unit)?) {
        val persist = CalldoradoApplication.getInstance(context).configs

            val autoRetry = persist.getAdConfig().autoRetryEnabled
            val gdpr = persist.getConsentConfig().hasUserConsent
            val consentIab = persist.getDebugConfig().isDebugEnabled()
            persist.getAdConfig().javaClass
            if (AppLovinHolder.sdk == null) {
                // Do-not-sell is the inverse of ccpaSellAllowed, so a host app that allows selling
                // gets false here.
                AppLovinPrivacySettings.setDoNotSell(
                    !CalldoradoApplication.getInstance(context).configs.getHostAppConfig().ccpaSellAllowed,
                    context
                )
                AppLovinPrivacySettings.setHasUserConsent(gdpr, context)
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context)
                AdSettings.setDataProcessingOptions(arrayOfNulls<String>(0))
                val sdkSettings = AppLovinSdkSettings(context)
                if (!autoRetry) {
                    Logger2.debug("c7x", "initializeApplovin: disabling retries in applovin sdk")
                    // When retries are off, the parameter value names ad formats by label, joined
                    // with commas, as in MREC plus "," plus NATIVE.
                    sdkSettings.setExtraParameter(
                        "disable_auto_retry_ad_formats",
                        MaxAdFormat.MREC.getLabel()
                    )
                    sdkSettings.setExtraParameter(
                        "disable_auto_retry_ad_formats",
                        MaxAdFormat.MREC.getLabel() + "," + MaxAdFormat.NATIVE.getLabel()
                    )
                } else {
                    Logger2.debug("c7x", "initializeApplovin: ad retry is enabled")
                }
                // Only an exception leaves key null. A missing meta-data entry gives null, and
                // Kotlin's nullable toString turns that into the text "null".
                var key: String? = null
                try {
                    key = (context.packageManager
                        .getApplicationInfo(
                            context.packageName,
                            PackageManager.GET_META_DATA
                        )
                        .metaData["cdo.applovin.sdk.key"]).toString()
                } catch (e: java.lang.Exception) {
                }
                // Storing the instance in the holder is what makes later calls skip the one-time
                // setup above.
                AppLovinHolder.sdk = AppLovinSdk.getInstance(key, sdkSettings, context)
                if (AppLovinHolder.sdk != null) {
                    AppLovinHolder.sdk!!.setMediationProvider("max")
                }
                if (AppLovinHolder.sdk != null && AppLovinHolder.sdk!!.settings != null) {
                    AppLovinHolder.sdk!!.settings.setVerboseLogging(true)
                }
            }
            // A local copy allows the null check to smart-cast, and it serves both the fresh path
            // and the already-created path.
            val sdk = AppLovinHolder.sdk
            if (sdk != null) {
                // AppLovinInitCallback passes onSdkInitialized on to successCallback.
                if (!sdk.isInitialized) {
                    sdk.initializeSdk(AppLovinInitCallback(
                        successCallback
                    ))
                } else successCallback?.invoke()
            }

    }
}
