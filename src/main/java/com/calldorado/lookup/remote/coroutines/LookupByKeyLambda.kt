/*
 * Asks the server about one key and wraps the reply in a LookupResult, passing a transport failure
 * through unchanged.
 */
package com.calldorado.lookup.remote.coroutines

import android.content.Context
import com.calldorado.lookup.client.LookupClient
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.data.lookup.LookupPayload
import com.calldorado.lookup.result.LookupFailure
import com.calldorado.lookup.result.LookupResult
import com.calldorado.lookup.result.LookupSuccess

/**
 * Looks up one key (a phone number) on the lookup server.
 */
internal class LookupByKeyLambda(
    private val context: Context,
    private val msisdn: String?
) : suspend () -> LookupResult<LookupPayload> {

    /**
     * A null msisdn is sent as an empty key and reported as an empty key list. Otherwise the
     * payload carries the server's code and that one key.
     */
    override suspend fun invoke(): LookupResult<LookupPayload> =
        when (val outcome = LookupClient.getInstance(context).lookup(msisdn.orEmpty())) {
            is Outcome.Failure -> LookupFailure(outcome.error)
            is Outcome.Success -> LookupSuccess(LookupPayload(outcome.value.code, listOfNotNull(msisdn)))
        }
}
