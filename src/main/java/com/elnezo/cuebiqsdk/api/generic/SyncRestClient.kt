/*
 * Bridges OkHttp and the SDK's result types: it makes timed client copies, maps raw status codes,
 * converts a RestClientResponse into a QTry and flattens headers.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.utils.CaseInsensitiveMap

import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Builds a new client through newBuilder, so the receiver's own timeouts stay untouched.
 */
internal fun OkHttpClient.setTimeouts(timeouts: RestApiCallTimeouts): OkHttpClient =
    this.newBuilder()
        .connectTimeout(timeouts.connectionInMillis, TimeUnit.MILLISECONDS)
        .readTimeout(timeouts.readInMillis, TimeUnit.MILLISECONDS)
        .writeTimeout(timeouts.writeInMillis, TimeUnit.MILLISECONDS)
        .build()

internal fun Response.buildResponseStatus(): ResponseStatus = when {
    // 3xx also counts as success: 304 is Successful, while 404 becomes Failed with the response
    // message.
    code in 200..399 -> ResponseStatus.Successful
    else -> ResponseStatus.Failed(message)
}

/**
 * Failures become a client error naming the code and status message; successes wrap this same
 * response.
 */
fun RestClientResponse.toQTry(): QTry<RestClientResponse, ElnezoError> = when (status) {
    is ResponseStatus.Successful -> QTry.success(this)
    is ResponseStatus.Failed -> QTry.failure(
        ElnezoError.client("error code: $code with message: ${(status as ResponseStatus.Failed).message}")
    )
}

// Keeps only the first value of each header; headers without values map to an empty string.
fun Headers.toCaseInsensitiveMap(): CaseInsensitiveMap<String> =
    this.toMultimap()
        .orEmpty()
        .let {
            it.mapValues {
                it.value.firstOrNull().orEmpty()
            }
        }
        .let { CaseInsensitiveMap(it) }
