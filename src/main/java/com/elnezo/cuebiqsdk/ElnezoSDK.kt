/*
 * Public entry of the SDK. Each call first records the application context in current, on the
 * caller's thread, then hands its work to one single-thread executor. Tasks from initialize and
 * setDataCollectionEnabled therefore run one at a time, in the order they were called. initialize
 * stores the manifest's app key in the SDK status before the migration, advertising id, location
 * status and collection steps run.
 */
package com.elnezo.cuebiqsdk

import android.content.Context
import android.content.pm.PackageManager
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator
import com.elnezo.cuebiqsdk.usecase.init.gaid.RetrieveAndUpdateGAID
import com.elnezo.cuebiqsdk.usecase.init.migration.MigrationOperator
import com.elnezo.cuebiqsdk.usecase.init.syncwithserver.LocationStatusServerUpdate
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentEvent
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentUpdateUseCase
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The SDK's entry points. Work runs in order on one background thread.
 */
object ElnezoSDK {

    /**
     * Where a consent answer came from. setDataCollectionEnabled uses IN_APP.
     */
    enum class RegulationConsentFlow { IN_APP, MIGRATION }

    /** The manifest meta-data that holds the app key. */
    const val APP_KEY_META_DATA = "com.elnezo.cuebiqsdk.APP_KEY"

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Stores the app key, migrates the legacy preferences, reads the advertising id, syncs the
     * location status and attaches or detaches collection.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // The context is set before the task is queued, because the storages read current.context
        // with !! on the executor thread. Using the application context keeps no activity alive.
        current.context = context.applicationContext
        executor.execute {
            val appKey = appKey(context)
            SDKStatusAccessor.standard.modify {
                // Only appKey changes; the rest of the stored status is copied as it is.
                copy(settings = settings.copy(appSettings = settings.appSettings.copy(appKey = appKey)))
            }
            MigrationOperator.standard.migrate(appKey)
            RetrieveAndUpdateGAID.standard.retrieveAndUpdate()
            LocationStatusServerUpdate.standard.updateServerIfNeeded()
            AttachDetachReceiverOperator.standard.startOrStopCollection()
        }
    }

    /**
     * The user's decision: stored as the regulation consent, collection follows it, and it is sent.
     */
    @JvmStatic
    fun setDataCollectionEnabled(context: Context, enabled: Boolean) {
        current.context = context.applicationContext
        executor.execute {
            RegulationConsentUpdateUseCase.standard.updateRegulationConsent(
                RegulationConsentEvent(enabled, RegulationConsentFlow.IN_APP, "")
            )
        }
    }

    /**
     * A missing meta-data bundle or key gives an empty key rather than null.
     */
    private fun appKey(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(APP_KEY_META_DATA).orEmpty()
}
