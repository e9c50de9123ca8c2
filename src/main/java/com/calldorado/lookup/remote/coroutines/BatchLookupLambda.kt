/*
 * Runs one lookup request for a batch of keys and turns the reply into a LookupResult. A transport
 * failure is passed on unchanged. A reply is parsed in full before anything is stored, so a
 * malformed body leaves the database untouched and urlId not called.
 */
package com.calldorado.lookup.remote.coroutines

import android.content.Context
import com.calldorado.lookup.CompletePhoneSearch
import com.calldorado.lookup.ReminderDb
import com.calldorado.lookup.ReminderListInserter
import com.calldorado.lookup.client.LookupClient
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.data.lookup.LookupPayload
import com.calldorado.lookup.result.LookupFailure
import com.calldorado.lookup.result.LookupResult
import com.calldorado.lookup.result.LookupSuccess
import com.google.gson.JsonParser

/**
 * Sends one batch of keys to the lookup server for a flow. The start flow stores each answered
 * key in ReminderDb's caller table; the delete flow (1) clears ReminderDb once the server agrees.
 * urlId runs after a batch went through.
 */
internal class BatchLookupLambda(
    private val requestEntryPoint: Int,
    private val context: Context,
    private val callbackApiUrl: String?,
    private val listKeys: List<String>,
    private val urlId: () -> Unit
) : suspend () -> LookupResult<LookupPayload> {

    override suspend fun invoke(): LookupResult<LookupPayload> =
        when (val outcome = LookupClient.getInstance(context).lookupBatch(requestEntryPoint, listKeys, callbackApiUrl)) {
            is Outcome.Failure -> LookupFailure(outcome.error)
            is Outcome.Success -> {
                val database = ReminderDb.getInstance(context)
                val now = System.currentTimeMillis()
                // The body must be an object whose results array holds objects with a string key
                // and an int code. A missing or mistyped part throws a RuntimeException, caught
                // below. For example, an entry with key 123 and code 2 becomes one
                // CompletePhoneSearch for this flow, stamped with now, and every answer shares
                // that same time.
                val answers = try {
                    JsonParser.parseString(outcome.value.body).asJsonObject.getAsJsonArray("results")
                        .map { it.asJsonObject }
                        .map { CompletePhoneSearch(it.get("key").asString, requestEntryPoint, it.get("code").asInt, now) }
                } catch (e: RuntimeException) {
                    return LookupFailure(e)
                }
                // The delete flow still needs a parseable body: its answers are not stored, but
                // their keys are still reported.
                if (requestEntryPoint == FLOW_DELETE) database.clearAllTables()
                else ReminderListInserter(database).invoke(answers)
                urlId()
                // The keys reported are the ones the server answered, not listKeys.
                LookupSuccess(LookupPayload(outcome.value.code, answers.map { it.key }))
            }
        }

    companion object {
        const val FLOW_DELETE = 1
    }
}
