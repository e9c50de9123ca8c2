/*
 * Takes a snapshot of the pending list under the store's lock, so reports added during the send
 * are neither sent nor removed. An empty snapshot means no request is made, and the result is
 * null.
 */
package com.calldorado.lookup.sync

import com.calldorado.lookup.core.LookupResponse
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.state.JsonKeys
import com.calldorado.lookup.state.model.PendingReport
import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * Sends the reports still pending after a FlushAll as one batch (a JSON array of their bodies);
 * the batch leaves the store once the server takes it.
 */
class BatchSend(private val client: ReportClient) : suspend () -> Outcome<LookupResponse>? {
    override suspend fun invoke(): Outcome<LookupResponse>? {
        val reports = synchronized(client.store) { client.store.pending.toList() }
        if (reports.isEmpty()) return null
        val batch = JsonArray()
        // An empty body becomes an empty object, so the bodies {"a":1} and empty give
        // [{"a":1},{}]. A body that is not JSON makes parsing throw, and then nothing is sent.
        reports.forEach { batch.add(if (it.body.isEmpty()) JsonParser.parseString("{}") else JsonParser.parseString(it.body)) }
        // cond is taken from the oldest report. send is used rather than request, so a batch that
        // fails is not queued again as a report of its own.
        val outcome = client.send(PendingReport(JsonKeys.lookup("batch"), "batch", batch.toString(), reports.first().cond, emptyMap(), null))
        // PendingReport does not override equals, so removal matches the snapshotted objects by
        // identity, and reports queued meanwhile stay.
        if (outcome is Outcome.Success) synchronized(client.store) { client.store.pending.removeAll(reports) }
        return outcome
    }
}
