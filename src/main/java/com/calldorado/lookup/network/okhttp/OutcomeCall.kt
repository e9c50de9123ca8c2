/*
 * Bridges OkHttp's callback API into a suspend call that yields an Outcome.
 */
package com.calldorado.lookup.network.okhttp

import com.calldorado.lookup.core.LookupResponse
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.result.errors.network.NoNetworkError
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends the request and gives the server's answer as an Outcome: a failure when the request cannot
 * be sent or the server refuses it.
 */
internal suspend fun OkHttpClient.outcomeOf(request: Request): Outcome<LookupResponse> =
    try {
        val response = suspendCancellableCoroutine<Response> { continuation ->
            val call = newCall(request)
            // Cancelling the coroutine cancels the HTTP call, so no request keeps running.
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(ContinuationCallback(continuation))
        }
        // use closes the response even when reading the body throws.
        response.use {
            // isSuccessful means 200 to 299; 404 becomes Failure(IOException(HTTP 404)), and a
            // missing body reads as empty.
            if (it.isSuccessful) Outcome.Success(LookupResponse(it.code, it.body?.string().orEmpty()))
            else Outcome.Failure(IOException("HTTP " + it.code))
        }
    } catch (e: IOException) {
        Outcome.Failure(NoNetworkError(e))
    }
