/*
 * A consent answer with its source, text and date, or NotAnswered. StandardStorages keeps Answered
 * as JSON and NotAnswered as an empty string.
 */
package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.ElnezoSDK
import java.util.Date

sealed class RegulationStatus {

    enum class AnswerType { GRANTED, DENIED }

    data class Metadata(
        val consentFlow: ElnezoSDK.RegulationConsentFlow,
        val consentText: String,
        val date: Date
    )

    object NotAnswered : RegulationStatus()

    data class Answered(val answerType: AnswerType, val metadata: Metadata) : RegulationStatus()
}

data class RegulationConsent(val status: RegulationStatus)
