/*
 * Keeps the parsed object unchanged. toJsonString serializes it again, so whitespace and layout
 * from the input text are not kept.
 */
package com.raltatia

import org.json.JSONException
import org.json.JSONObject

/**
 * The DATA_USAGE section of a device snapshot (TelemetrySnapshotSerializer), kept as the JSON object
 * it was read from: the first commit names none of its values.
 */
class DataUsage(val content: JSONObject) {
    fun toJsonString(): String = content.toString()

    object DataUsageFactory {
        /** A missing, blank or malformed section gives null. */
        fun parse(json: String?): DataUsage? {
            if (json.isNullOrBlank()) return null
            return try {
                DataUsage(JSONObject(json))
            } catch (e: JSONException) {
                null
            }
        }
    }
}
