/*
 * Posts reports over OkHttp and keeps the ones that fail for later resending. request builds a
 * PendingReport and sends it, queueing it in the shared Store on failure. trySend and BatchSend
 * resend from that queue and drop each report once it succeeds. Every change to store.pending
 * locks on the Store.
 */
package com.calldorado.lookup.sync

import com.calldorado.lookup.core.LookupResponse
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.flow.json.ResponseJsonBuilder
import com.calldorado.lookup.network.okhttp.outcomeOf
import com.calldorado.lookup.network2.ConfigProvider
import com.calldorado.lookup.payload.JsonPayload
import com.calldorado.lookup.result.errors.network.NoNetworkError
import com.calldorado.lookup.scan.json.JsonFieldMode
import com.calldorado.lookup.serialization.keys.names.KeyNames
import com.calldorado.lookup.state.JsonKeys
import com.calldorado.lookup.state.model.PendingReport
import com.calldorado.lookup.state.model.Store
import com.calldorado.lookup.sync.action.Flush
import com.calldorado.lookup.sync.action.FlushAll
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The reporting client: POSTs each report to `<baseUrlProvider()><path>` with its cond, version and
 * client id (provider()) as query parameters. A report the server does not take stays in the
 * store's pending list until a Flush (the oldest) or a FlushAll and BatchSend (all) send it again.
 */
class ReportClient(
    val config: ConfigProvider,
    val store: Store,
    val version: String,
    val provider: () -> Any?,
    val baseUrlProvider: () -> String?
) {
    @JvmField
    val fieldMode = JsonFieldMode()
    private val httpClient = OkHttpClient()

    /**
     * The payload is sent as a JSON array in its own mode, but cond is resolved with this client's
     * fieldMode. Since the key tables return names unchanged, path and name are last_run and cond
     * is data_not_found.
     */
    suspend fun reportLastRun(payload: JsonPayload): Outcome<LookupResponse> =
        request(JsonKeys.lookup("last_run"), "last_run", ResponseJsonBuilder.buildJsonArray(payload, payload.mode).toString(),
            KeyNames.resolve("data_not_found", fieldMode), emptyMap(), null)

    suspend fun request(path: String, name: String, body: String, cond: String, query: Map<String, Any?>, contentType: String?): Outcome<LookupResponse> {
        val report = PendingReport(path, name, body, cond, query, contentType)
        val outcome = send(report)
        // Only the first failure queues a report. Resends go through send, so a retry that fails
        // again stays in the list once.
        if (outcome is Outcome.Failure) synchronized(store) { store.pending.add(report) }
        return outcome
    }

    /** Applies a sync action: Flush sends the oldest pending report again, FlushAll each of them. */
    suspend fun trySend(action: Any): Outcome<LookupResponse>? {
        val reports = synchronized(store) {
            // Any other action picks nothing, so the method returns null without making a request.
            when (action) {
                is Flush -> listOfNotNull(store.pending.firstOrNull())
                is FlushAll -> store.pending.toList()
                else -> emptyList()
            }
        }
        var last: Outcome<LookupResponse>? = null
        // Reports go out one at a time, oldest first. A failure does not stop the later ones, and
        // only the last outcome is returned.
        for (report in reports) {
            last = send(report)
            if (last is Outcome.Success) synchronized(store) { store.pending.remove(report) }
        }
        return last
    }

    suspend fun sendThen(action: Any, next: suspend () -> Any?): Any? {
        // The outcome of trySend is dropped, and next runs whatever happened.
        trySend(action)
        return next()
    }

    internal suspend fun send(report: PendingReport): Outcome<LookupResponse> {
        // A null or unparsable base URL yields NoNetworkError, and no request is made.
        // addPathSegments splits path on slashes and replaces a trailing empty segment, so a base
        // path /api/ with path last_run gives /api/last_run.
        val url = baseUrlProvider()?.toHttpUrlOrNull()?.newBuilder()?.addPathSegments(report.path)?.apply {
            addQueryParameter(JsonKeys.lookup("cond"), report.cond)
            addQueryParameter(JsonKeys.lookup("version"), version)
            // A null client id adds the name with no value. Query entries are appended after these
            // three, so a repeated name appears twice rather than being replaced.
            addQueryParameter(JsonKeys.lookup("client"), provider()?.toString())
            report.query.forEach { (key, value) -> addQueryParameter(key, value?.toString()) }
        }?.build() ?: return Outcome.Failure(NoNetworkError())
        val request = Request.Builder().url(url).post(report.body.toRequestBody((report.contentType ?: "application/json").toMediaType())).build()
        return httpClient.outcomeOf(request)
    }

    companion object {
        /**
         * request as EventPayloadSender calls it from Java: with its continuation and Kotlin's
         * default-argument mask (80), which covers no argument left out here.
         */
        @JvmStatic
        fun request(client: ReportClient, path: String, name: String, body: String, cond: String, query: Map<String, Any?>,
                    contentType: String?, continuation: Continuation<Any?>, mask: Int): Any? =
            (suspend { client.request(path, name, body, cond, query, contentType) }).startCoroutineUninterceptedOrReturn(continuation)
    }
}
