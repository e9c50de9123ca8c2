/*
 * Contract turning a request (consents string plus required providers) into a personalised-ads
 * flag and a list of in-app consents.
 */
package belterex.flashlight.calls.messages.domain.cmp

import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsRequestEntity
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsResultEntity

interface CMPResultTranslator {

    fun translate(request: AdditionalConsentsRequestEntity): AdditionalConsentsResultEntity
}
