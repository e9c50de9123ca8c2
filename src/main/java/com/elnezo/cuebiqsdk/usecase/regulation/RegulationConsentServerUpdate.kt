/*
 * Sends the stored regulation consent to the server when there is one to send.
 * updateServerIfNeeded reads the SDK status, requires a non-empty app key, asks
 * regulationConsentToSend for the consent and requires an available GAID before calling the async
 * consent client. Each failed check passes a failure to onComplete and sends no request.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncConsentClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.regulationConsentToSend
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.utils.logger.Logger

internal data class RegulationConsentServerUpdate(
    internal val sdkStatusAccessor: SDKStatusAccessor,
    private val asyncConsentClient: AsyncConsentClient
) {
    fun updateServerIfNeeded(
        onComplete: (QTry<Unit, ElnezoError>) -> Unit = RegulationConsentServerUpdateDefault
    ) {

        val sdkStatus = sdkStatusAccessor.get().success()
            ?: return onComplete(QTry.failure(ElnezoError.accessor()))

        val appKey = sdkStatus.settings.appSettings.appKey

        // Unlike the location status path, an empty app key is rejected here before any request is
        // built.
        if (appKey.isEmpty()) {
            return onComplete(QTry.failure(ElnezoError.missingAppKey()))
        }

        // A null result counts as nothing to send and is reported as a paramNotChanged failure.
        val customConsent = regulationConsentToSend(sdkStatus.consent)
            ?: return onComplete(QTry.failure(ElnezoError.paramNotChanged("Regulation consent")))

        val currentGaid = sdkStatus.consent.gaid

        if (currentGaid !is GAID.Available) {
            return onComplete(QTry.failure(ElnezoError.gaidUnavailable()))
        }

        LoggerProvider.logger().debug("consent updateServerIfNeeded -> sending consent")
        // The callback receives onComplete, this instance and the consent that was sent.
        asyncConsentClient.executeCall(
            consent = customConsent,
            gaid = currentGaid.gaid,
            appKey = appKey,
            callback = RegulationConsentServerUpdateCallback(onComplete, this, customConsent)
        )
    }

    companion object {
        val standard by lazy(RegulationConsentServerUpdateStandardInit)
    }
}
