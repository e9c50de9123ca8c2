/*
 * Carries one job's core result and, through writeJson, serializes its items as a JSON array of
 * per-item maps under the CORE_RESULT_ITEMS key.
 */
package com.raltatia

import org.json.JSONArray
import org.json.JSONObject

data class CoreResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val coreResultItems: List<ResultItem>,
) : Job2() {

    override fun writeJson(json: JSONObject) {
        // An empty item list still writes an empty array.
        JSONArray().also { array ->
            coreResultItems.forEach { item ->
                array.put(JSONObject(item.toMap()))
            }
        }.also { array ->
            json.put("CORE_RESULT_ITEMS", array)
        }
    }
}
