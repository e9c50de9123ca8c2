package com.pelririx.android.ads.manager

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.pelririx.android.ads.model.AdManagerCallbacks
import com.pelririx.android.ads.model.ads.AdModel
import com.pelririx.android.ads.model.ads.ApplovinNativeAdModel
import com.pelririx.android.ads.model.ads.GamNativeAdModel
import com.pelririx.android.ads.model.ads.NoAdAvailable
import com.pelririx.android.ads.model.config.AdManagerConfig
import com.pelririx.android.ads.model.logs.AdShownLog
import com.pelririx.android.ads.model.logs.providers.ApplovinAdLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.gson.Gson

/**
 * Manager that loads Applovin and GAM native ads
 * preloadAmount parameter is the number of ads we want to have ready to give to the dev.
 */
class AdManager(
    private val context: Context,
    val config: AdManagerConfig,
    private val callbacks: AdManagerCallbacks
) {

    companion object {
        private const val TAG = "AdManager"
        private const val AD_PROVIDER_APPLOVIN = "applovin"
        private const val AD_PROVIDER_GAM = "gam"

        private const val CONSENT_SHARED_PREF = "prefConsent"
        private const val CONSENT_VALUE = "prefConsentValue"

        private const val UNKNOWN_VALUE = "unknown"
        private const val ADS_NOT_LOADED = "No ads loaded"
    }

    // Region Variables

    private var isApplovinLoading = false
    private var isGamLoading = false
    private var firstApplovinLoad = true
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var updateHandler: Handler? = null
    private var isDestroyed = false

    private val adList: ArrayList<AdModel> = arrayListOf()
    private val adModelList: MutableLiveData<List<AdModel>> by lazy {
        MutableLiveData()
    }

    /// END Region Variables

    init {
        Log.d(TAG, "AdManager Init Starting")
        // Applovin setup starts its first load itself. GAM loads only once MobileAds
        // initialization calls back.
        initApplovinNative()
        initGamNative()
    }

    private fun delayedUpdateAdList() {

        // The initial delay applies until the first Applovin load has either succeeded or failed.
        val delay =
            if (firstApplovinLoad) config.backFillDelay.initialBackFillDelay else
                config.backFillDelay.backFillDelay

        Log.d(TAG, "delayedUpdateAdList with ${config.backFillDelay}  -- $firstApplovinLoad")

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The delay is in milliseconds.
        val handler = updateHandler ?: Handler().also { updateHandler = it }
        handler.postDelayed({
            Log.d(TAG, "delayUpdateAdList done, starting update")
            updateAdList()
        }, delay)
    }

    private fun fillUpAdList() {
        Log.d(TAG, "fillupAdList isApplovinLoading: $isApplovinLoading -- adListsize: ${adList.size} -- preload: ${config.preloadAmount}")
        // If adList is less than preload amount, or it holds no Applovin ad, preload another
        // Applovin ad into the adList
        // We use isApplovinLoading to prevent loading multiple ads at a time
        if (adList.size < config.preloadAmount || !adList.any { it is ApplovinNativeAdModel }) {
            if (!isApplovinLoading) loadApplovinNativeTemplateAd()
        }

        // Lookup if there is already a GamNativeAdModel in the adList. If adListsize == 0 request a Gam ad
        val containsGamAd = adList.find { it is GamNativeAdModel }
        if (containsGamAd == null && adList.size == 0 && !isGamLoading) {
            loadGamNativeAd()
        }
    }


    /// Region Private functions ///

    /**
     * Returns latest saved consent
     */
    private val hasUSerConsented: Boolean
        get() {
            val sp = context.getSharedPreferences(CONSENT_SHARED_PREF, Context.MODE_PRIVATE)
            // Defaults to consent when nothing has been stored yet.
            return sp.getBoolean(CONSENT_VALUE, true)
        }

    /**
     * Returns the first ApplovinNativeAdModel in the list
     * If there isn't one it returns null
     */
    private fun getNextApplovinAd(): AdModel? {
        return adList.find { it is ApplovinNativeAdModel }
    }

    /**
     * Returns the first GamNativeAdModel in the list
     * If there isn't one it returns null
     */
    private fun getNextGamAd(): AdModel? {
        return adList.find { it is GamNativeAdModel }
    }

    /**
     * Initializes the Applovin SDK and sets the users consent status
     * TODO: Where should we store the opt out of data tracking?
     */
    private fun initApplovin(context: Context, hasUserConsented: Boolean) {
        // Do-not-sell is set to true whatever the consent value is.
        AppLovinPrivacySettings.setDoNotSell(true, context)
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsented, context)

        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context)
        val sdk = AppLovinSdk.getInstance(context)
        sdk.setMediationProvider("max")
        sdk.settings?.setVerboseLogging(true)


        // Initialization is skipped when the shared SDK instance is already initialized.
        if (!sdk.isInitialized) sdk.initializeSdk {
            Log.d(TAG, "AdManager Applovin Init done")
        }
    }

    /**
     * Initializes applovin ads and creates the MaxNativeAdLoader
     * If there is no Applovin native config nothing will happen
     */
    private fun initApplovinNative() {
        // If the config does not have an Applovin native config don't load the nativeAd
        if (config.applovinNativeConfig == null) return

        // Consent is read once, here. A value saved later through hasUserConsented(...) only
        // reaches a manager created afterwards.
        initApplovin(context, hasUSerConsented)
        nativeAdLoader = MaxNativeAdLoader(config.applovinNativeConfig?.adUnit, context)

        nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                Log.d(TAG, "AdManager Applovin Ad SUCCESSFULLY loaded")
                isApplovinLoading = false
                firstApplovinLoad = false
                storeAd(ApplovinNativeAdModel(ad, nativeAdView))
            }

            override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                Log.d(TAG, "AdManager Applovin Ad FAILED to load")
                isApplovinLoading = false
                firstApplovinLoad = false
                // The flag is cleared before this call, so fillUpAdList can start the next attempt
                // straight away.
                updateAdList()
            }

            override fun onNativeAdClicked(ad: MaxAd?) {}
            override fun onNativeAdExpired(ad: MaxAd?) {
                // Find the expired ad and remove it from the list, then destroy the ad
                val foundAd = adList.find {
                    val castedAd = (it as? ApplovinNativeAdModel)
                    castedAd?.ad == ad
                }
                if (foundAd != null) adList.remove(foundAd)
                // The ad is destroyed even when it is not in adList, for example after getAd has
                // handed it out.
                nativeAdLoader?.destroy(ad)

                // Update list and fillup adList
                updateAdList()
            }
        })

        // With the SDK's own retries off, new attempts come only from fillUpAdList after a
        // failure, an expiry or a handed-out ad.
        nativeAdLoader?.setExtraParameter("disable_auto_retries", "true")
        nativeAdLoader?.setRevenueListener { ad ->
            Log.d(TAG, "AdManager Applovin Ad impression logged")
            logApplovinAdShowed(ad)
        }

        loadApplovinNativeTemplateAd()
    }

    private fun initGamNative() {
        MobileAds.initialize(context) {
            Log.d(TAG, "AdManager GAM Init done")
            loadGamNativeAd()
        }
    }

    private fun loadApplovinNativeTemplateAd() {
        if (!isApplovinLoading) {
            Log.d(TAG, "AdManager Applovin Ad loading STARTED")
            nativeAdLoader?.loadAd()
            // With no Applovin config the loader is null, yet the flag is still set. Later calls
            // then start nothing.
            isApplovinLoading = true
        }
    }

    private fun loadGamNativeAd() {
        Log.d(TAG, "AdManager load GAM ad  -- Already loading: $isGamLoading")

        // isGamLoading is cleared only by onAdLoaded or onAdFailedToLoad.
        if (isGamLoading || isDestroyed) return
        isGamLoading = true

        val adUnit = config.gamConfig.adUnit
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder: AdLoader.Builder = AdLoader.Builder(context, adUnit).forNativeAd { ad : NativeAd ->
            storeAd(GamNativeAdModel(ad))
        }
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(TAG, "AdManager load GAM Ad FAILED to load")
                // A failed GAM load is not retried here. The next attempt comes from fillUpAdList,
                // and only when the list is empty, or from loadAd.
                isGamLoading = false
            }

            override fun onAdLoaded() {
                Log.d(TAG, "AdManager GAM Ad SUCCESSFULLY loaded")
                isGamLoading = false
                super.onAdLoaded()
            }

            override fun onAdImpression() {
                Log.d(TAG, "AdManager GAM Ad impression logged")
                // GAM impressions carry only the configured ad unit, with no network or revenue
                // details.
                logGamAdShowed(config.gamConfig.adUnit)
                super.onAdImpression()
            }
        })

        val adLoader: AdLoader = builder.withNativeAdOptions(adOptions).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /// END Region Private functions ///

    /// Region Logger functions ///

    private fun logApplovinAdShowed(ad: MaxAd?) {
        // Missing values fall back to an empty list, 0.0 revenue and "unknown" precision, so a
        // null ad still produces a log.
        val networkLog = ad?.waterfall?.networkResponses ?: emptyList()
        val revenue = ad?.revenue ?: 0.0
        val revenuePrecision =  ad?.revenuePrecision ?: UNKNOWN_VALUE
        val logData = ApplovinAdLog(networkLog, revenue, revenuePrecision)

        val log = AdShownLog(
            AD_PROVIDER_APPLOVIN,
            ad?.adUnitId ?: UNKNOWN_VALUE,
            ad?.networkName,
            ad?.format?.label,
            Gson().toJson(logData)
        )

        logAdShown(log)
    }

    private fun logAdShown(data: AdShownLog) {
        callbacks.onAdShown(data)
    }
    private fun logGamAdShowed(adUnit: String) {
        val log = AdShownLog(AD_PROVIDER_GAM, adUnit, null, null, null)
        logAdShown(log)
    }
    /// ENDRegion Logger functions ///


    /**
     * Pushes up a new Ad to the adList
     * Updates the adList LiveData
     * fills up the adList with new Ads
     */
    private fun storeAd(adModel: AdModel) {
        Log.d(TAG, "store AdModel: $adModel")
        if (isDestroyed) {
            destroyAd(adModel)
            return
        }
        adList.add(adModel)

        // Update the adList right away for Applovin ads
        if(adModel is ApplovinNativeAdModel) {
            updateAdList()
        }
        // Only update the adList after configured delay for GAM ads
        else if(adModel is GamNativeAdModel) {
            delayedUpdateAdList()
        }
        else updateAdList()
    }

    /**
     * We update the adList with current content and we load a new ads if there are not enough
     * to reach the preloadAmount amount
     */
    private fun updateAdList() {
        // postValue hands the list to observers on the main thread.
        adModelList.postValue(adList)
        fillUpAdList()
    }

    fun destroyAd(adModel: AdModel?) {
        Log.d(TAG, "Destroying Ad: $adModel")
        // A null or NoAdAvailable model matches neither branch and is ignored.
        if (adModel is ApplovinNativeAdModel) {
            nativeAdLoader?.destroy(adModel.ad)
        }
        else if(adModel is GamNativeAdModel) {
            adModel.ad.destroy()
        }
    }

    // Call this when destroying the manager/host activity
    fun destroyAdsManager() {
        isDestroyed = true
        updateHandler?.removeCallbacksAndMessages(null)
        for (i in adList) destroyAd(i)
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        adList.clear()
        adModelList.postValue(adList)
    }

    /**
     * Looks for an applovin ad first
     * if there is no Applovin ad it looks for a GAM ad
     * if there is no GamAd a NoAdAvailable model gets returned
     */
    fun getAd(): AdModel {
        try {
            // Applovin ads are always handed out before GAM ads.
            var retAd: AdModel? = getNextApplovinAd() ?: getNextGamAd()

            retAd?.let { adList.remove(it) }
            if(retAd != null) {
                updateAdList() // Update the adList in the liveData (all accessing components re-render)
                // updateAdList has already called fillUpAdList. The loading flags keep this second
                // call from starting duplicate loads.
                fillUpAdList() // Fill up the adList again
            }
            // Without any ad this throws and the NoAdAvailable model below is returned
            return retAd!!
        }
        catch (e: Exception) {
            fillUpAdList()
            return NoAdAvailable(ADS_NOT_LOADED)
        }
    }

    /**
     * Returns LiveData adModelList, starting an Applovin load when it holds no ads
     */
    fun getAdList(): MutableLiveData<List<AdModel>> {
        // The value is null until the first postValue has been delivered.
        val _adList = adModelList.value

        if (_adList == null || _adList.isEmpty()) {
            loadApplovinNativeTemplateAd()
        }

        return adModelList
    }

    fun hasUserConsented(consentGiven: Boolean) {
        val sp = context.getSharedPreferences(CONSENT_SHARED_PREF, Context.MODE_PRIVATE)
        with(sp.edit()) {
            putBoolean(CONSENT_VALUE, consentGiven)
            apply()
        }
    }

    /**
     * Loads both GAM and Applovin ads
     * Can be called from outside code in the AdManager
     */
    fun loadAd() {
        // Does nothing while an Applovin load is in flight.
        loadApplovinNativeTemplateAd()

        // Don't load GAM ad if there is already 1 inside the adList
        if (getNextGamAd() == null) loadGamNativeAd()
    }
}
