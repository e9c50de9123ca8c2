/*
 * Sends requests to the lookup server and turns every answer into an Outcome. Each URL is
 * ConfigStore.serverUrl plus one path segment, read on every call, so a changed setting redirects
 * later requests. GET calls pass through get, the batch call posts JSON, and both end in send.
 * getInstance keeps one client per process, built on the application context.
 */
package com.calldorado.lookup.client

import android.content.Context
import com.calldorado.lookup.core.LookupResponse
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.data.config.store.ConfigStore
import com.calldorado.lookup.model.web.WebAppModel
import com.calldorado.lookup.network.okhttp.outcomeOf
import com.calldorado.lookup.result.errors.network.NoNetworkError
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Talks to the lookup server at the address its ConfigStore names. The status answer is kept in
 * the ConfigStore.
 */
class LookupClient private constructor(private val context: Context) {
    val config = ConfigStore(context)
    private val httpClient = OkHttpClient()

    suspend fun fetchStatus(): Outcome<LookupResponse> {
        val outcome = get("status") { addQueryParameter("package", context.packageName) }
        // Only a successful answer overwrites the stored status; a failure keeps the previous one.
        if (outcome is Outcome.Success) config.status = outcome.value.body
        return outcome
    }

    suspend fun fetchWebAppModel(): Outcome<WebAppModel> =
        when (val outcome = get("webapp") { addQueryParameter("package", context.packageName) }) {
            is Outcome.Failure -> outcome
            is Outcome.Success -> try {
                // The body must be a JSON object; a missing name gives null, while malformed JSON
                // or a non-object throws and becomes a Failure.
                Outcome.Success(WebAppModel(JsonParser.parseString(outcome.value.body).asJsonObject.get("name")?.asString))
            } catch (e: RuntimeException) {
                Outcome.Failure(e)
            }
        }

    suspend fun lookup(query: String): Outcome<LookupResponse> =
        get("lookup") { addQueryParameter("key", query) }

    suspend fun search(items: List<Any?>, limit: Int, timestamp: Long, query: String, callback: LookupCallback): Outcome<LookupResponse> {
        val outcome = get("search") {
            addQueryParameter("query", query)
            addQueryParameter("limit", limit.toString())
            addQueryParameter("timestamp", timestamp.toString())
            items.forEach { addQueryParameter("item", it.toString()) }
        }
        // The callback gets the response on success and null on failure, before the Outcome is
        // returned.
        callback.onResult(outcome.let { (it as? Outcome.Success)?.value })
        return outcome
    }

    /**
     * Sends one batch of keys for a flow (2 starts, 1 deletes); the server answers every key.
     */
    suspend fun lookupBatch(flow: Int, keys: List<String>, callbackUrl: String?): Outcome<LookupResponse> {
        val url = url("batch") ?: return Outcome.Failure(NoNetworkError())
        val body = JsonObject().apply {
            addProperty("package", context.packageName)
            addProperty("flow", flow)
            add("keys", JsonArray().apply { keys.forEach { add(it) } })
            // Gson writes callback as JSON null when callbackUrl is null.
            addProperty("callback", callbackUrl)
        }
        return send(Request.Builder().url(url).post(body.toString().toRequestBody(JSON)).build())
    }

    private suspend fun get(path: String, query: HttpUrl.Builder.() -> Unit): Outcome<LookupResponse> {
        val url = url(path) ?: return Outcome.Failure(NoNetworkError())
        return send(Request.Builder().url(url.newBuilder().apply(query).build()).build())
    }

    /**
     * A base ending in a slash has its empty last segment replaced by the new one, so no double
     * slash appears.
     */
    private fun url(path: String): HttpUrl? =
        config.serverUrl.toHttpUrlOrNull()?.newBuilder()?.addPathSegment(path)?.build()

    private suspend fun send(request: Request): Outcome<LookupResponse> = httpClient.outcomeOf(request)

    companion object {
        private val JSON = "application/json".toMediaType()

        // Volatile so a thread that skips the lock still sees a fully published instance.
        @Volatile
        internal var instance: LookupClient? = null

        @JvmStatic
        fun getInstance(context: Context?): LookupClient =
            instance ?: synchronized(this) {
                // Checked again under the lock so two racing first calls build one client; context
                // may be null only once an instance exists, otherwise the !! throws.
                instance ?: LookupClient(context!!.applicationContext).also { instance = it }
            }
    }
}
