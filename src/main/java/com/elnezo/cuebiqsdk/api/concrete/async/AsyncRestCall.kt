/*
 * Shared HTTP path of the async clients. postJson builds a JSON POST carrying the app key against
 * current.baseUrl and runs it on one shared OkHttpClient. Transport errors and finished responses
 * both end in a single callback call, with a QTry that carries no value.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RestApiCallTimeouts
import com.elnezo.cuebiqsdk.api.generic.RestClientResponse
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.api.generic.buildResponseStatus
import com.elnezo.cuebiqsdk.api.generic.setTimeouts
import com.elnezo.cuebiqsdk.api.generic.toCaseInsensitiveMap
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * One client serves every call, so connections and threads are pooled across requests.
 */
private val client = OkHttpClient()

private val gson = Gson()

/**
 * POSTs body as JSON to path under the server's base address and hands the outcome to callback.
 */
internal fun postJson(path: String, appKey: String, body: Any, callback: (QTry<Unit, ElnezoError>) -> Unit) {
    // The package name is empty while no context is set.
    val headers = listOf(
        HttpHeader.ElnezoAuth(appKey),
        HttpHeader.PackageName(current.context?.packageName.orEmpty()),
        HttpHeader.Accept(StandardMediaType.JSON),
        HttpHeader.ContentType(StandardMediaType.JSON)
    )
    // The URL is plain concatenation: a base ending in "/" plus "v1/consent" gives exactly one
    // slash between them. The body is given no media type, so its content type comes from the
    // ContentType header.
    val request = Request.Builder()
        .url(current.baseUrl() + path)
        .apply { headers.forEach { header(it.name, it.value) } }
        .post(gson.toJson(body).toRequestBody())
        .build()
    client.setTimeouts(RestApiCallTimeouts.standard).newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Reached when no response arrived, such as on a refused connection or a timeout. The
            // IOException is kept as the cause.
            callback(QTry.failure(ElnezoError.exception(e)))
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response, and with it the body, after the callback returns, even if
            // the callback throws.
            response.use {
                callback(
                    RestClientResponse(it.code, it.buildResponseStatus(), it.headers.toCaseInsensitiveMap(), it.body?.string())
                        .toQTry()
                        .ignoreSuccessValue()
                )
            }
        }
    })
}
