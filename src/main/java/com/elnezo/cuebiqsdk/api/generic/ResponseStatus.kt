/*
 * Success-or-failure outcome of a response; Failed holds a possibly null message.
 */
package com.elnezo.cuebiqsdk.api.generic

sealed class ResponseStatus {
    object Successful : ResponseStatus()
    data class Failed(val message: String?) : ResponseStatus()
}
