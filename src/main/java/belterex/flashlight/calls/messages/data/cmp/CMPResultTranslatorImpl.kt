/*
 * Reads an additional-consents string and reports whether every provider needed for CDO is among
 * its consented ids, and which in-app providers are. The public translate hands straight to the
 * private worker, which parses the string and builds the result.
 */
package belterex.flashlight.calls.messages.data.cmp

import belterex.flashlight.calls.messages.domain.cmp.AdditionalConsentProvider
import belterex.flashlight.calls.messages.domain.cmp.CMPResultTranslator
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsRequestEntity
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsResultEntity

class CMPResultTranslatorImpl : CMPResultTranslator {

    override fun translate(entity: AdditionalConsentsRequestEntity): AdditionalConsentsResultEntity {
        return _translate(entity)
    }

    private fun _translate(entity: AdditionalConsentsRequestEntity): AdditionalConsentsResultEntity {

        var isConsentedForProviders = false
        var providersThatFaideToDirectionalConsents = mutableListOf<AdditionalConsentProvider>()

        // The consented provider ids follow the "~" and are separated by "."
        entity.additionalConsentsString.run {
            // Only the text after the first "~" is read, up to any later "~"; with no "~" the
            // block is skipped, giving false and an empty list.
            split(delimiters = arrayOf("~")).getOrNull(1)?.run {
                    split(".").run {

                        // Ids match as exact text, e.g. "12.34.56" with needed 12 and 34 gives
                        // true, with 12 and 99 false.
                        isConsentedForProviders = containsAll(entity.consentsNeededForCdo.map { it.value })

                        entity.consentsNeededInApp.forEach {
                            if (it.value in this){
                                providersThatFaideToDirectionalConsents.add(it)
                            }
                        }
                    }
            }
        }

        return AdditionalConsentsResultEntity(
            allowPersonalisedAdsInCdo = isConsentedForProviders,
            inAppConsentsGiven = ArrayList(providersThatFaideToDirectionalConsents.map { it.value })
        )
    }
}
