package com.elnezo.cuebiqsdk.usecase.init.migration

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncMigrationClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.setCollectionEnabledToIfChanged
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.utils.logger.Logger

/**
 * Migration Operator
 *
 * Handles the migration status from the SDK from the data
 * present inside the legacy SharedPreferences
 * If needed, the migrations for payload that are queued
 * for being flushed and the coverage value are handled here.
 */
internal data class MigrationOperator(

    private val sdkStatusAccessor: SDKStatusAccessor,
    private val migrationSyncClient: AsyncMigrationClient,
    private val getMigrationModel: () -> MigrationModel,
    private val clearOldSharedPref: () -> Unit

) {

    /**
     * Migrate the SDK Status using the previous SharedPreferences
     * and flush all previous queued payloads
     */
    fun migrate(appKey: String): QTry<Unit, ElnezoError> {

        LoggerProvider.logger().info("start migration use case: ${getMigrationModel()}")

        // If the status cannot be read, the migration stops before anything is sent, written or
        // cleared.
        val sdkStatus = sdkStatusAccessor.get().success()
            ?: return QTry.failure(ElnezoError.accessor())

        val migrationModel = getMigrationModel()

        // if the migrationVersion hasn't changed, there is nothing to migrate
        if (sdkStatus.settings.appSettings.migrationVersion == migrationModel.migrationVersion) {
            LoggerProvider.logger().info("migration not needed")
            // Equal versions return early, so the legacy preferences are neither flushed nor
            // cleared.
            return QTry.Success(Unit)
        }

        LoggerProvider.logger().info("continue migration: ${getMigrationModel()}")

        // Queued payloads are handed to the client before the status is written. The call's result
        // is not used here.
        migrationModel
            .payloadToBeFlushed?.let { payloads ->
                migrationSyncClient.executeCall(payloads, appKey)
            }

        // Each step takes the previous step's output: collection flag, then regulation consent,
        // then coverage. A null collectionEnabled keeps the current consent.
        val newConsent = sdkStatus.consent
            .let { currentConsent ->
                migrationModel
                    .collectionEnabled?.let {
                        currentConsent.setCollectionEnabledToIfChanged(it)
                    } ?: currentConsent
            }
            .let {
                updateRegulationConsentIfNeededFromMigration(it, migrationModel.gdprConsent)
            }
            .let {
                updateCoverageFromMigration(it, migrationModel.coverageStatus)
            }

        val result = sdkStatusAccessor.modify { migrationUpdate(newConsent, migrationModel) }
        // The legacy preferences are cleared only once the write has succeeded; the write's
        // result is what the method returns.
        result.onSuccess { clearOldSharedPref.invoke() }
        return result
    }

    companion object {

        /**
         * Standard Migration Operator
         */
        val standard: MigrationOperator by lazy { createStandardMigrationOperator() }

    }

}
