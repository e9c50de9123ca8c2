/*
 * A Job2 for latency results: it keeps the measured values and, through writeJson, adds its own
 * keys to the result's stored JSON.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The result of a latency job: [count] networks (-1 unknown), the smallest per-server median
 * round trip time in ms ([speedMedian], -1 when none, null without a measurement), the stored
 * samples and the test's summary, for its task's data endpoint.
 */
class LatencyResult(
    override val id: Long,
    val startTime: Long,
    val runTag: String,
    override val jobType: String,
    val name: String?,
    override val timeOfResult: Long,
    val count: Int,
    val speedMedian: Int?,
    val latencyResults: List<ResultItem>,
    val summary: String?,
    override val dataEndpoint: String = "",
) : Job2() {
    /**
     * A null name gives an empty task name, which fits the NOT NULL task_name column.
     */
    override val taskName: String get() = name ?: ""

    override fun writeJson(json: JSONObject) {
        json.put("start_time", startTime)
        json.put("run_tag", runTag)
        json.put("LATENCY_NETWORK_COUNT", count)
        // An absent median or summary is written as JSON null, so these keys are always present;
        // only the number of samples is written, not the samples.
        json.put("LATENCY_MEDIAN", speedMedian ?: JSONObject.NULL)
        json.put("LATENCY_SAMPLES", latencyResults.size)
        json.put("LATENCY_SUMMARY", summary ?: JSONObject.NULL)
    }
}
