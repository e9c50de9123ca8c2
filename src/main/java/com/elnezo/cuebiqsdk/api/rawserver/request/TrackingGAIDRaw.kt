/*
 * Builds the request body that reports the advertising-ID tracking status, stamped with the date,
 * locale and OS version taken from the shared current object.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.models.consent.GAID
import java.util.Date

internal data class TrackingGAIDRaw(
        val status: String,
        val deviceTimestamp: Date,
        val locale: String?,
        val osVersion: String?
) {

    companion object {
        fun buildFrom(status: GAID.Status) = TrackingGAIDRaw(
                when (status) {
                    GAID.Status.Enabled -> "ENABLED"
                    GAID.Status.Disabled -> "DISABLED"
                },
                current.date(),
                current.locale()?.toString(),
                current.osVersion().toInt().toString()
        )
    }

}
