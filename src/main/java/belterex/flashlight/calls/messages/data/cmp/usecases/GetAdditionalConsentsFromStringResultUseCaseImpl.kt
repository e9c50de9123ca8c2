/*
 * Passes a consent request straight to the translator and returns its result unchanged. The
 * constructor takes the concrete CMPResultTranslatorImpl but stores it typed as the
 * CMPResultTranslator interface, so translate relies only on that interface's contract.
 */
package belterex.flashlight.calls.messages.data.cmp.usecases

import belterex.flashlight.calls.messages.data.cmp.CMPResultTranslatorImpl
import belterex.flashlight.calls.messages.domain.cmp.CMPResultTranslator
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsRequestEntity
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsResultEntity
import belterex.flashlight.calls.messages.domain.cmp.usecases.GetAdditionalConsentsFromStringResultUseCase

class GetAdditionalConsentsFromStringResultUseCaseImpl(translator: CMPResultTranslatorImpl) :
    GetAdditionalConsentsFromStringResultUseCase {
    private val translator: CMPResultTranslator = translator

    override fun translate(entity: AdditionalConsentsRequestEntity): AdditionalConsentsResultEntity =
        translator.translate(entity)
}
