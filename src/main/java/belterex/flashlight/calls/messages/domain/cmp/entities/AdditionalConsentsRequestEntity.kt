/*
 * Translation request: the raw additional-consents string and two provider lists, each defaulting
 * to a one-element list holding the enum's first entry.
 */
package belterex.flashlight.calls.messages.domain.cmp.entities

import belterex.flashlight.calls.messages.domain.cmp.AdditionalConsentProvider

data class AdditionalConsentsRequestEntity(

    val additionalConsentsString: String,

    val consentsNeededForCdo: List<AdditionalConsentProvider> = listOf(AdditionalConsentProvider.AppLovin),

    val consentsNeededInApp: List<AdditionalConsentProvider> = listOf(AdditionalConsentProvider.AppLovin)
)
