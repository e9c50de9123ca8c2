/*
 * Posts one answered regulation consent, with the advertising id, to v1/consent through postJson.
 * The outcome reaches callback on OkHttp's thread.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.api.rawserver.request.RegulationConsentRaw
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus

/**
 * Sends the regulation consent of the device's advertising id.
 */
internal class AsyncConsentClient {

    fun executeCall(
        consent: RegulationStatus.Answered,
        gaid: String,
        appKey: String,
        callback: (QTry<Unit, ElnezoError>) -> Unit
    ) {
        // The map becomes a JSON object with the keys "gaid" and "consent".
        postJson("v1/consent", appKey, mapOf("gaid" to gaid, "consent" to RegulationConsentRaw.fromConsent(consent)), callback)
    }
}
