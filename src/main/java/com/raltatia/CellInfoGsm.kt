/*
 * GSM cell values for a device snapshot, each one nullable. toJsonString writes only the values
 * that are not null, under gsm_ keys, so an absent key means the value was not read.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The CELL_INFO_GSM section of a device snapshot (TelemetrySnapshotSerializer): the GSM cell; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class CellInfoGsm(
    val gsmCid: Int?,
    val gsmLac: Int?,
    val gsmMcc: Int?,
    val gsmMnc: Int?,
    val gsmArfcn: Int?,
    val gsmBsic: Int?,
    val gsmAsu: Int?,
    val gsmDbm: Int?,
    val gsmLevel: Int?,
) {
    /**
     * Builds a new JSONObject on each call; with nothing set, it returns an object with no keys.
     */
    fun toJsonString(): String = JSONObject().apply {
        gsmCid?.let { put("gsm_cid", it) }
        gsmLac?.let { put("gsm_lac", it) }
        gsmMcc?.let { put("gsm_mcc", it) }
        gsmMnc?.let { put("gsm_mnc", it) }
        gsmArfcn?.let { put("gsm_arfcn", it) }
        gsmBsic?.let { put("gsm_bsic", it) }
        gsmAsu?.let { put("gsm_asu", it) }
        gsmDbm?.let { put("gsm_dbm", it) }
        gsmLevel?.let { put("gsm_level", it) }
    }.toString()
}
