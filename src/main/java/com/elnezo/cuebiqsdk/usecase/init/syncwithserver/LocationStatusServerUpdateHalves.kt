/*
 * Pieces around sending the location status to the server: a default onComplete that only logs, a
 * callback that routes the server's answer and then calls onComplete, a status change that stores
 * a synchronized location status, and a factory for the standard update. The callback, the
 * modifier and the factory are function objects, so they can be passed wherever a lambda is
 * expected.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncLocationStatusClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider

/**
 * What a caller that passes no onComplete gets: a debug line.
 */
internal object LocationStatusServerUpdateDefault : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {
        LoggerProvider.logger().debug("LocationStatusServerUpdate ended with: $result")
    }
}

/**
 * The server's answer: on success the sent status is stored as synchronized, on failure it is logged;
 * then onComplete gets the answer.
 */
internal class LocationStatusServerUpdateCallback(
    private val currentLocationStatus: SynchronizedLocationStatus,
    private val update: LocationStatusServerUpdate,
    private val onComplete: (QTry<Unit, ElnezoError>) -> Unit
) : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {
        result.onSuccess(LocationStatusServerUpdateModify(currentLocationStatus, update))
            .onFailure(LocationStatusServerUpdateFailed)
        // onComplete runs after whichever handler applied, for both outcomes, and receives the
        // same result.
        onComplete(result)
    }
}

/**
 * Stores the given status as the one the server has.
 */
internal class LocationStatusModifier(
    private val synchronizedLocationStatus: SynchronizedLocationStatus
) : (SDKStatus) -> SDKStatus {
    /**
     * Every other consent and synchronization field stays as it was, so this can be passed to
     * modify.
     */
    override fun invoke(status: SDKStatus): SDKStatus =
        status.copy(
            consent = status.consent.copy(
                serverSynchronizationStatus = status.consent.serverSynchronizationStatus
                    .copy(synchronizedLocationStatus = synchronizedLocationStatus)
            )
        )
}

internal object LocationStatusServerUpdateStandardInit : () -> LocationStatusServerUpdate {
    override fun invoke(): LocationStatusServerUpdate =
        LocationStatusServerUpdate(SDKStatusAccessor.standard, AsyncLocationStatusClient())
}
