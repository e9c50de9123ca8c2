/*
 * Parses the task config JSON in the constructor. Each task entry becomes a TaskItemConfig, the
 * latency servers become the settings' endpoint list, and days_to_keep with the download tests
 * becomes the owner config. load fetches the JSON from the configured address and stores it when
 * it parses; otherwise it falls back to the last stored copy.
 */
package com.raltatia

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URL

/**
 * The task config the part holds, as the config server sends it: its tasks ([TaskItemConfig]), the
 * days their results are kept, its download tests (read by [TestConfigJsonMapper]) and latency servers
 * (read by [EndpointListCodec]).
 */
class TaskConfig(json: JSONObject) {
    /**
     * A missing tasks array, or a task missing a required key, throws JSONException out of the
     * constructor, which load treats as no valid config.
     */
    val tasks = json.getJSONArray("tasks").let { tasks -> List(tasks.length()) { taskItem(tasks.getJSONObject(it)) } }
    /**
     * Of each parsed latency server, only its endpoint is kept.
     */
    val settings = Settings(LatencyConfig((EndpointListCodec(Logger2()).parseEndpoints(json.getJSONArray("latency_servers")) as List<EndpointInfo>).map { it.endpoint }))
    /**
     * days_to_keep is required, and each download test keeps only its url, size, timeout and
     * monitor rate.
     */
    val ownerConfig = TaskOwnerConfig(TaskOwnerConfig.JobSettings(json.getInt("days_to_keep")), MeasurementConfig(DownloadConfig(
        (TestConfigJsonMapper(Logger2()).fromJson(json.getJSONArray("download_tests")) as List<HttpTestConfig>)
            .map { DownloadServerConfig(it.url, it.testSize, it.timeoutMs, it.monitorCollectionRateMs) })))

    companion object {
        /** Its key in the store's key_value_data table. */
        const val KEY = "task_config"

        /**
         * Fetches the config from the config server (the setting [TaskSdk.CONFIG_URL]) and stores it; the
         * stored one is read when there is no setting or the fetch fails or brings no valid config.
         * Null when none is stored.
         */
        @JvmStatic
        fun load(context: Context, store: DataStore): TaskConfig? {
            val table = KeyValueTable()
            val url = TaskSdk.preferences(context).getString(TaskSdk.CONFIG_URL, "")
            // An empty or missing address skips the network. The read happens on the calling
            // thread, and an IOException becomes null.
            val fetched = try { if (url.isNullOrEmpty()) null else URL(url).readText() } catch (e: IOException) { null }
            // Parsing finishes before anything is stored, so malformed JSON never replaces the
            // stored copy.
            val fetchedConfig = try { fetched?.let { TaskConfig(JSONObject(it)) } } catch (e: JSONException) { null }
            if (fetchedConfig != null) {
                // deleteAll empties the whole key-value table, so after a successful fetch it
                // holds just this one entry.
                store.deleteAll(table)
                // The raw fetched text is stored as it came, not re-serialized.
                store.insert(table, table.toContentValues(KeyValueEntry(KEY, fetched)))
                return fetchedConfig
            }
            // The first item queryItems gives for "id" and KEY is used, and with none the result
            // is null.
            val stored = store.queryItems(table, listOf("id"), listOf(KEY)).firstOrNull() as KeyValueEntry? ?: return null
            // A stored copy that no longer parses gives null rather than throwing.
            return try { TaskConfig(JSONObject(stored.value)) } catch (e: JSONException) { null }
        }

        fun strings(array: JSONArray) = List(array.length()) { array.getString(it) }

        // name, data_endpoint, schedule_type and the three arrays are required and throw when
        // missing. The other schedule fields use opt getters, so a missing one becomes 0 or false.
        fun taskItem(json: JSONObject) = json.getJSONObject("schedule").let { schedule ->
            TaskItemConfig(json.getString("name"), json.getString("data_endpoint"), Schedule(schedule.getString("schedule_type"),
                schedule.optLong("initial_delay"), schedule.optLong("repeat_period"), schedule.optInt("repeat_count"), schedule.optLong("spacing_delay"),
                schedule.optBoolean("is_periodic"), schedule.optBoolean("is_persistent")), strings(json.getJSONArray("jobs")),
                strings(json.getJSONArray("execution_triggers")), strings(json.getJSONArray("interruption_triggers")))
        }
    }
}
