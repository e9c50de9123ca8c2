/*
 * Reads and writes the SDK status as one value, each call answering with a QTry of either the
 * value or an error. The standard accessor is built on first use over the stores in
 * StandardStorages and a read-write lock, so all its users share those stores.
 */
package com.elnezo.cuebiqsdk.storage.accessor

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.flatten
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.storage.StandardStorages
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Reads and writes the whole SDK status.
 */
internal interface SDKStatusAccessor {

    fun get(): QTry<SDKStatus, ElnezoError>

    fun set(sdkStatus: SDKStatus): QTry<Unit, ElnezoError>

    companion object {
        val standard: SDKStatusAccessor by lazy {
            ConcreteSDKStatusAccessor(
                ReentrantReadWriteLock(),
                StandardStorages::gaid,
                StandardStorages::regulationConsent,
                StandardStorages::serverSynchronizationStatus,
                StandardStorages::coverage,
                StandardStorages::collectionStatus,
                StandardStorages::infoList,
                StandardStorages::settings,
                StandardStorages::flushState,
                StandardStorages::collectionReceiver
            )
        }
    }
}

/**
 * This lock is shared by every modify call on any accessor, but calls to set made directly don't
 * take it. If get fails, the change and set are skipped and that failure is returned.
 */
private val modifyLock = Any()

/**
 * Reads the status, changes it and writes it back; one modification at a time.
 */
internal fun SDKStatusAccessor.modify(modification: SDKStatus.() -> SDKStatus): QTry<Unit, ElnezoError> =
    synchronized(modifyLock) {
        get().map { set(it.modification()) }.flatten()
    }
