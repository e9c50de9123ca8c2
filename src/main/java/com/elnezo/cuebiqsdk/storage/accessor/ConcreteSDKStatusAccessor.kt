/*
 * Gathers an SDKStatus snapshot from nine separate cache storages and splits one back into them,
 * guarding both directions with one shared ReadWriteLock. get takes the read lock and builds
 * Consent and the other fields from each storage's currentValue. set takes the write lock, writes
 * every part, and merges the nine write results with QTry.zipMerge. Each storage is reached
 * through a lambda that is invoked anew inside the lock on every access.
 */
package com.elnezo.cuebiqsdk.storage.accessor

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.flatten
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.CacheStorage
import com.elnezo.cuebiqsdk.utils.logger.Logger
import java.util.concurrent.locks.ReadWriteLock
import kotlin.concurrent.withLock

internal data class ConcreteSDKStatusAccessor(
    private val lock: ReadWriteLock,
    private val gaidStorage: () -> CacheStorage<GAID>,
    private val regulationConsentStorage: () -> CacheStorage<RegulationConsent>,
    private val serverSynchronizationStatusStorage: () -> CacheStorage<ServerSynchronizationStatus>,
    private val coverageStorage: () -> CacheStorage<Coverage>,
    private val collectionStatusStorage: () -> CacheStorage<CollectionStatus>,
    private val infoListStorage: () -> CacheStorage<InfoList>,
    private val settingsStorage: () -> CacheStorage<Settings>,
    private val flushStateStorage: () -> CacheStorage<FlushState>,
    private val collectionReceiverStorage: () -> CacheStorage<CollectionReceiverStatus>
) : SDKStatusAccessor {

    override fun get(): QTry<SDKStatus, ElnezoError> {

        return QTry.catching {
            // The read lock lets several get calls run together but waits while set holds the
            // write lock, so a snapshot taken here never mixes values from partway through a set
            // on this accessor.
            this@ConcreteSDKStatusAccessor.lock.readLock().withLock {
                SDKStatus(
                    consent = Consent(
                        gaid = gaidStorage().currentValue,
                        coverage = coverageStorage().currentValue,
                        regulation = regulationConsentStorage().currentValue,
                        serverSynchronizationStatus = serverSynchronizationStatusStorage().currentValue,
                        collectionStatus = collectionStatusStorage().currentValue
                    ),
                    infoList = infoListStorage().currentValue,
                    flushState = flushStateStorage().currentValue,
                    settings = settingsStorage().currentValue,
                    receiverStatus = collectionReceiverStorage().currentValue
                )
            }
        }.onFailure {
            // Only failures of the wrapped read block reach this log; the failed QTry is still
            // returned to the caller.
            LoggerProvider.logger().error("StatusAccessor get failed with: ${it.message}", it)
        }
    }

    override fun set(
        sdkStatus: SDKStatus
    ): QTry<Unit, ElnezoError> {

        return QTry.catching {
            // The write lock keeps get calls and other set calls out until all nine storages have
            // been written.
            this@ConcreteSDKStatusAccessor.lock.writeLock().withLock {
                // All nine writes run as arguments before zipMerge combines them, so a write that
                // returns a failure does not stop the later writes; the combiner ignores the nine
                // success values.
                QTry.zipMerge(
                    gaidStorage().write(sdkStatus.consent.gaid),
                    regulationConsentStorage().write(sdkStatus.consent.regulation),
                    serverSynchronizationStatusStorage().write(sdkStatus.consent.serverSynchronizationStatus),
                    coverageStorage().write(sdkStatus.consent.coverage),
                    collectionStatusStorage().write(sdkStatus.consent.collectionStatus),
                    infoListStorage().write(sdkStatus.infoList),
                    flushStateStorage().write(sdkStatus.flushState),
                    settingsStorage().write(sdkStatus.settings),
                    collectionReceiverStorage().write(sdkStatus.receiverStatus)
                ) { _, _, _, _, _, _, _, _, _ -> Unit }
                    .ignoreSuccessValue()
                    .onFailure {
                        // This logs storage write failures, while the outer handler only sees
                        // exceptions thrown inside the locked block.
                        LoggerProvider.logger().error("StatusAccessor set write to storage failed with: ${it.message}", it)
                    }
            }
        }.onFailure {
            // flatten collapses the nested result, so a failed write and a thrown exception both
            // reach the caller as one failed QTry.
            LoggerProvider.logger().error("StatusAccessor set failed with: ${it.message}", it)
        }.flatten()
    }
}
