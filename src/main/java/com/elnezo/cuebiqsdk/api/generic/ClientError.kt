/*
 * Defines an exception hierarchy whose only case, Failed, carries the message; failed() returns it
 * typed as ClientError.
 */
package com.elnezo.cuebiqsdk.api.generic

sealed class ClientError(val errorMessage: String) : Exception(errorMessage) {

    data class Failed(val _errorMessage: String) : ClientError(_errorMessage)

    companion object {

        fun failed(_errorMessage: String): ClientError =
            Failed(_errorMessage)

    }
}
