/*
 * Same translate signature as CMPResultTranslator; DependencyProvider builds its implementation
 * around a CMPResultTranslator and passes it to the personalised-ads use case.
 */
package belterex.flashlight.calls.messages.domain.cmp.usecases

import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsRequestEntity
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsResultEntity

interface GetAdditionalConsentsFromStringResultUseCase {

    fun translate(request: AdditionalConsentsRequestEntity): AdditionalConsentsResultEntity
}
