/*
 * Pushes the device's current location status to the server only when it differs from the last
 * value stored as synchronized in the SDK status. updateServerIfNeeded reads the stored status,
 * requires the current status to be Known, compares it with the synchronized one and requires an
 * available GAID before handing the request to the async client. Each failed check ends the run at
 * once by passing a failure to onComplete, so no request is made.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncLocationStatusClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.utils.logger.Logger

internal data class LocationStatusServerUpdate(
    internal val sdkStatusAccessor: SDKStatusAccessor,
    private val asyncLocationStatusClient: AsyncLocationStatusClient
) {
    fun updateServerIfNeeded(
        onComplete: (QTry<Unit, ElnezoError>) -> Unit = LocationStatusServerUpdateDefault
    ) {

        // If the stored status cannot be read, nothing else is checked and the callback receives
        // an accessor error.
        val sdkStatus = sdkStatusAccessor.get().success()
            ?: return onComplete(QTry.failure(ElnezoError.accessor()))

        val customLocStatus = SynchronizedLocationStatus.current()
        LoggerProvider.logger().info("LocationStatusServerUpdate -> locationStatus is: $customLocStatus")

        if (customLocStatus !is SynchronizedLocationStatus.Known) {
            return onComplete(QTry.failure(ElnezoError.missingMandatoryParam("location status")))
        }

        val syncedLocStatus = sdkStatus.consent.serverSynchronizationStatus
            .synchronizedLocationStatus

        // A status equal to the stored synchronized one sends nothing and is reported as a
        // paramNotChanged failure, not as success.
        if (syncedLocStatus == customLocStatus) {
            return onComplete(QTry.failure(ElnezoError.paramNotChanged("Location status")))
        }

        val currentGaid = sdkStatus.consent.gaid

        // Only an Available GAID carries the id sent with the request.
        if (currentGaid !is GAID.Available) {
            return onComplete(QTry.failure(ElnezoError.gaidUnavailable()))
        }

        LoggerProvider.logger().info("LocationStatus API call started")

        // The callback receives the sent status and onComplete, which it calls with the server's answer.
        asyncLocationStatusClient.executeCall(
            status = customLocStatus,
            gaid = currentGaid.gaid,
            appKey = sdkStatus.settings.appSettings.appKey,
            callback = LocationStatusServerUpdateCallback(customLocStatus, this, onComplete)
        )
    }

    companion object {
        /**
         * Built once, on first access, by LocationStatusServerUpdateStandardInit.
         */
        val standard by lazy(LocationStatusServerUpdateStandardInit)
    }
}
