/*
 * start does it all in one pass: it reads every stored result in id order, groups the results by
 * endpoint and posts each group as one JSON array. A group's rows are deleted only when its post
 * succeeds, so rows from a failed post stay stored for a later run.
 */
package com.raltatia

import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.domain.job.JobState
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * SEND_RESULTS: posts the stored job results (their serialised JSON, as one array per endpoint) to the
 * data endpoint each was stored with, or the sending task's where a result has none, and deletes
 * those the server accepted (a 2xx answer).
 */
class SendResultsJob(jobContext: JobContext, val dataStore: DataStore) : BaseTask(jobContext) {
    val table = JobResultTable()

    override fun cancelJob() = JobType.SEND_RESULTS.name

    override fun start(name: String, tag: String, startTime: Long, retry: Boolean) {
        super.start(name, tag, startTime, retry)
        // When the current job is not a Filter, or has no endpoint, the fallback is "". A post to
        // "" fails, so rows that fall back to it stay stored.
        val taskEndpoint = (currentJob as? Filter)?.dataEndpoint ?: ""
        val byEndpoint = LinkedHashMap<String, MutableList<Pair<Long, String>>>()
        config.context.contentResolver.query(UriFactory(config.context).uriFor(table), arrayOf("id", "data_endpoint", "result"), null, null, "id")?.use {
            // Example: rows (1, "a", r1), (2, null, r2), (3, "a", r3) with task endpoint "t" give
            // "a" with ids 1 and 3, sent as "[r1,r3]", then "t" with id 2, sent as "[r2]". The
            // LinkedHashMap keeps endpoints in first-seen order.
            while (it.moveToNext()) byEndpoint.getOrPut(it.getString(1).orEmpty().ifEmpty { taskEndpoint }) { ArrayList() }.add(it.getLong(0) to it.getString(2))
        }
        for ((endpoint, rows) in byEndpoint) {
            if (send(endpoint, rows.joinToString(",", "[", "]") { it.second })) dataStore.deleteByIds(table, rows.map { it.first })
        }
        state = JobState.FINISHED
        currentJob?.onJobFinished(cancelJob(), null)
    }

    /**
     * Only an IOException, which includes a malformed URL, turns into false. The body is sent as
     * UTF-8, and the status is read before disconnect.
     */
    fun send(endpoint: String, body: String): Boolean = try {
        val connection = URL(endpoint).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        (connection.responseCode / 100 == 2).also { connection.disconnect() }
    } catch (e: IOException) {
        false
    }
}
