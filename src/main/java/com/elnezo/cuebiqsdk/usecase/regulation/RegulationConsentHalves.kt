/*
 * Pieces of the regulation consent flow: a status change that records a user's decision, a
 * callback that marks the sent consent as synchronized once the server accepts it, and defaults
 * used when no onComplete is passed. It also holds factories that wire together the standard
 * accessor, the server update and the receiver operator. All of these are function objects, so
 * they can be passed wherever a lambda is expected.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncConsentClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.models.consent.setCollectionEnabledToIfChanged
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator
import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import java.util.Date

internal object RegulationConsentServerUpdateDefault : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {
        // Passes a success to RegulationConsentServerUpdateSynced and a failure to
        // RegulationConsentServerUpdateFailed; nothing else is done with the result.
        result.onSuccess(RegulationConsentServerUpdateSynced).onFailure(RegulationConsentServerUpdateFailed)
    }
}

/**
 * The server's answer: on success the sent consent is marked as the one the server has; then
 * onComplete gets the answer.
 */
internal class RegulationConsentServerUpdateCallback(
    private val onComplete: (QTry<Unit, ElnezoError>) -> Unit,
    private val update: RegulationConsentServerUpdate,
    private val sentConsent: RegulationStatus.Answered
) : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {
        // Only a success writes anything, so after a failure synchronizedRegulationStatus keeps
        // its earlier value. The write goes through the update's own accessor, and its result is
        // not checked.
        result.onSuccess {
            update.sdkStatusAccessor.modify {
                copy(consent = consent.copy(serverSynchronizationStatus = consent.serverSynchronizationStatus
                    .copy(synchronizedRegulationStatus = sentConsent)))
            }
        }
        // Runs after the write, for both outcomes.
        onComplete(result)
    }
}

internal object RegulationConsentServerUpdateStandardInit : () -> RegulationConsentServerUpdate {
    override fun invoke(): RegulationConsentServerUpdate =
        RegulationConsentServerUpdate(SDKStatusAccessor.standard, AsyncConsentClient())
}

/**
 * Stores the decision as the regulation consent and switches collection to follow it.
 */
internal class RegulationConsentUpdateModify(
    private val event: RegulationConsentEvent
) : (SDKStatus) -> SDKStatus {
    /**
     * The answer's time is taken here rather than from the event, and
     * setCollectionEnabledToIfChanged then works on a consent that already holds the new answer.
     */
    override fun invoke(status: SDKStatus): SDKStatus =
        status.copy(
            consent = status.consent.copy(
                regulation = status.consent.regulation.copy(
                    status = RegulationStatus.Answered(
                        if (event.granted) RegulationStatus.AnswerType.GRANTED else RegulationStatus.AnswerType.DENIED,
                        RegulationStatus.Metadata(event.consentFlow, event.consentText, Date())
                    )
                )
            ).setCollectionEnabledToIfChanged(event.granted)
        )
}

internal object RegulationConsentUpdateUseCaseDefault : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {
        LoggerProvider.logger().debug("RegulationConsentUpdateUseCase ended with: $result")
    }
}

/**
 * Uses the lazily built standard server update and receiver operator, so every use case made here
 * shares them.
 */
internal object RegulationConsentUpdateUseCaseStandardInit : () -> RegulationConsentUpdateUseCase {
    override fun invoke(): RegulationConsentUpdateUseCase =
        RegulationConsentUpdateUseCase(
            SDKStatusAccessor.standard,
            RegulationConsentServerUpdate.standard,
            AttachDetachReceiverOperator.standard
        )
}
