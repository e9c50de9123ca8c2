/*
 * Turns an answered regulation consent into a flat request body of strings and a date, adding app,
 * SDK, OS and locale details that are read from the shared current and currentContextual objects
 * when the body is built. fromConsent accepts only the Answered status.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import java.util.Date

data class RegulationConsentRaw(
        val consentStatus: String,
        val consentSource: String,
        val consentText : String,
        val deviceTimestamp: Date,
        val appVersion: String?,
        val sdkVersion: String?,
        val osVersion: String?,
        val locale: String?
) {

    companion object {

        fun fromConsent(regulationConsent: RegulationStatus.Answered): RegulationConsentRaw {

            return RegulationConsentRaw(
                    consentStatus = regulationConsent.answerType.name,
                    consentSource = regulationConsent.metadata.consentFlow.name,
                    consentText = current.toBase64(regulationConsent.metadata.consentText),
                    deviceTimestamp = regulationConsent.metadata.date,
                    appVersion = currentContextual.appVersion(),
                    sdkVersion = current.elnezoSDKVersion(),
                    osVersion = current.osVersion().toInt().toString(),
                    locale = current.locale()?.toString()
            )

        }
    }

}
