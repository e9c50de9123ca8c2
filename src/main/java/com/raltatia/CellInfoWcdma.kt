/*
 * WCDMA cell values for a device snapshot, each one nullable. toJsonString writes only the values
 * that are not null, so an absent key means the value was not read.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The CELL_INFO_WCDMA section of a device snapshot (TelemetrySnapshotSerializer): the WCDMA cell; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class CellInfoWcdma(
    val wcdmaCid: Int?,
    val wcdmaLac: Int?,
    val wcdmaMcc: Int?,
    val wcdmaMnc: Int?,
    val wcdmaPsc: Int?,
    val wcdmaUarfcn: Int?,
    val csWcdmaAsu: Int?,
    val csWcdmaDbm: Int?,
    val csWcdmaLevel: Int?,
) {
    /**
     * The identity values go under wcdma_ keys and the signal values under cs_wcdma_ keys; for
     * example, only csWcdmaDbm -90 set gives just cs_wcdma_dbm.
     */
    fun toJsonString(): String = JSONObject().apply {
        wcdmaCid?.let { put("wcdma_cid", it) }
        wcdmaLac?.let { put("wcdma_lac", it) }
        wcdmaMcc?.let { put("wcdma_mcc", it) }
        wcdmaMnc?.let { put("wcdma_mnc", it) }
        wcdmaPsc?.let { put("wcdma_psc", it) }
        wcdmaUarfcn?.let { put("wcdma_uarfcn", it) }
        csWcdmaAsu?.let { put("cs_wcdma_asu", it) }
        csWcdmaDbm?.let { put("cs_wcdma_dbm", it) }
        csWcdmaLevel?.let { put("cs_wcdma_level", it) }
    }.toString()
}
