/*
 * Holds four LTE signal values read by reflection and writes them back to JSON.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The LTE_REFLECTION section of a device snapshot (TelemetrySnapshotSerializer): the LTE signal values read by reflection; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class LteReflection(
    val lteRsrpReflection: Int?,
    val lteRsrqReflection: Int?,
    val lteRssnrReflection: Int?,
    val lteCqiReflection: Int?,
) {
    /**
     * Each null field is left out, so a value never read is absent from the JSON rather than
     * stored as null.
     */
    fun toJsonString(): String = JSONObject().apply {
        lteRsrpReflection?.let { put("lte_rsrp_reflection", it) }
        lteRsrqReflection?.let { put("lte_rsrq_reflection", it) }
        lteRssnrReflection?.let { put("lte_rssnr_reflection", it) }
        lteCqiReflection?.let { put("lte_cqi_reflection", it) }
    }.toString()
}
