/*
 * Runs a single or batch lookup and maps its outcome to an InAppRatingController. Each method
 * first picks a suspend lambda based on LookupUtils.isMainProcess and invokes it once. It then
 * returns a FontColorConstant for LookupSuccess or a MessageDeliveryReport for LookupFailure. The
 * two methods share no state and differ only in which lambda builds the request.
 */
package com.calldorado.lookup.flow

import android.content.Context
import com.calldorado.lookup.FontColorConstant
import com.calldorado.lookup.InAppRatingController
import com.calldorado.lookup.MessageDeliveryReport
import com.calldorado.lookup.RequestedCharacterCount
import com.calldorado.lookup.SingleMsgIdentifier
import com.calldorado.lookup.core.model.result.LookupResult
import com.calldorado.lookup.data.lookup.LookupPayload
import com.calldorado.lookup.remote.coroutines.BatchLookupLambda
import com.calldorado.lookup.remote.coroutines.LookupByKeyLambda
import com.calldorado.lookup.remote.coroutines.LookupUtils
import com.calldorado.lookup.result.LookupFailure
import com.calldorado.lookup.result.LookupSuccess
import com.calldorado.lookup.result.errors.network.NoNetworkError

internal object LookupRequester : RequestedCharacterCount {

    /**
     * msisdn may be null and is passed unchanged to LookupByKeyLambda.
     */
    suspend fun requestLookup(
        context: Context,
        msisdn: String?
    ): InAppRatingController {

        // The lookup only runs when the check passes; otherwise it fails with a network error
        val lookup: suspend () -> LookupResult<LookupPayload> = if (LookupUtils.isMainProcess(context)) {
            LookupByKeyLambda(
                context = context,
                msisdn = msisdn
            )
        } else {
            // This substitute lambda has the same type as the real one, so the when below handles
            // both branches alike, and no LookupByKeyLambda is created.
            suspend {
                LookupFailure(
                    NoNetworkError()
                )
            }
        }

        // As an expression, the when must be exhaustive over LookupSuccess and LookupFailure; the
        // code and error values are read but do not change which object is returned.
        return when (val lookupResult = lookup.invoke()) {
            is LookupSuccess -> {
                val code = lookupResult.data.code
                FontColorConstant()
            }
            is LookupFailure -> {
                val error = lookupResult.error
                MessageDeliveryReport()
            }
        }
    }


    /**
     * type is passed on as requestEntryPoint, while listKeys and callbackApiUrl go unchanged to
     * BatchLookupLambda.
     */
    suspend fun requestLookupBatch(
        context: Context,
        type: Int,
        listKeys: List<String>,
        callbackApiUrl: String?,
        messageIdentifier: SingleMsgIdentifier?
    ): InAppRatingController {

        // The lookup only runs when the check passes; otherwise it fails with a network error
        val lookup: suspend () -> LookupResult<LookupPayload> = if (LookupUtils.isMainProcess(context)) {
            // urlId is passed as a lambda, so identify runs only if BatchLookupLambda calls it,
            // and never when messageIdentifier is null.
            BatchLookupLambda(
                requestEntryPoint = type,
                context = context,
                callbackApiUrl = callbackApiUrl,
                listKeys = listKeys,
                urlId = {
                    messageIdentifier?.identify()
                }
            )
        } else {
            suspend {
                LookupFailure(
                    NoNetworkError()
                )
            }
        }

        // This uses the same mapping as requestLookup: success yields FontColorConstant, and
        // failure, including the non-main-process case, yields MessageDeliveryReport.
        return when (val lookupResult = lookup.invoke()) {
            is LookupSuccess -> {
                val code = lookupResult.data.code
                FontColorConstant()
            }
            is LookupFailure -> {
                val error = lookupResult.error
                MessageDeliveryReport()
            }
        }
    }
}
