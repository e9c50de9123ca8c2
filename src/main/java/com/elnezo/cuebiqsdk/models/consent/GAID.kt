/*
 * The advertising id, or Unavailable when it could not be read. It is stored as "Status:id".
 */
package com.elnezo.cuebiqsdk.models.consent

/**
 * The advertising id as last read from the device.
 */
sealed class GAID {

    enum class Status { Enabled, Disabled }

    object Unavailable : GAID()

    data class Available(val gaid: String, val status: Status) : GAID()
}

