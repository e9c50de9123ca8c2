/*
 * Posts the known location permission, with the advertising id and the device clock, to
 * v1/location-status.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus

/**
 * Sends whether the app may read the device's location.
 */
internal class AsyncLocationStatusClient {

    fun executeCall(
        status: SynchronizedLocationStatus.Known,
        gaid: String,
        appKey: String,
        callback: (QTry<Unit, ElnezoError>) -> Unit
    ) {
        // An authorized value of true is sent as "AUTHORIZED" and false as "DENIED". The timestamp
        // is written in Gson's default date format.
        postJson(
            "v1/location-status", appKey,
            mapOf("gaid" to gaid, "status" to if (status.authorized) "AUTHORIZED" else "DENIED", "deviceTimestamp" to current.date()),
            callback
        )
    }
}
