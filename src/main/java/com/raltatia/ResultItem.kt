package com.raltatia

import org.json.JSONObject

/**
 * The snapshot a measurement sample is stored as (TelemetrySnapshotSerializer reads and writes the
 * device sections of the same type; they are not written yet): the common fields and the sample's
 * [server] with its round trip times (ms).
 */
class ResultItem(
    override val id: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val server: String,
    val latencies: List<Float>,
) : Job2() {
    /** The item as a map of its JSON keys: the common fields and its own. */
    fun toMap(): Map<String, Any?> {
        val json = ResultJsonCodec.toJson(this)
        writeJson(json)
        return json.keys().asSequence().associateWith { json.get(it) }
    }

    override fun writeJson(json: JSONObject) {
        json.put("server", server)
        json.put("latencies", latencies.joinToString(","))
    }
}
