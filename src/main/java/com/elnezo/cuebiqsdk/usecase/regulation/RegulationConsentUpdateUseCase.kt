/*
 * Applies a new regulation consent decision in three ordered steps. It writes the event into the
 * stored SDK status, lets the receiver operator start or stop collection, then asks
 * RegulationConsentServerUpdate to send the consent, forwarding onComplete to it.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator

internal class RegulationConsentUpdateUseCase(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val syncWithServer: RegulationConsentServerUpdate,
    private val attachDetachReceiverOperator: AttachDetachReceiverOperator
) {
    fun updateRegulationConsent(
        regulationConsentEvent: RegulationConsentEvent,
        onComplete: (QTry<Unit, ElnezoError>) -> Unit = RegulationConsentUpdateUseCaseDefault
    ) {
        LoggerProvider.logger().info("Start RegulationConsentUpdateUseCase")

        // This write must come before the sync call, because updateServerIfNeeded takes no event
        // and reads the consent from the stored SDK status.
        sdkStatusAccessor.modify(
            RegulationConsentUpdateModify(regulationConsentEvent)
        )

        attachDetachReceiverOperator.startOrStopCollection()

        syncWithServer.updateServerIfNeeded(onComplete)
    }

    companion object {
        val standard by lazy(RegulationConsentUpdateUseCaseStandardInit)
    }
}
