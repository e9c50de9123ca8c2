/*
 * LTE cell values for a device snapshot, each one nullable. toJsonString writes only the values
 * that are not null, under lte_ keys, so an absent key means unread, never zero; this covers
 * timing advance and connection status too.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The CELL_INFO_LTE section of a device snapshot (TelemetrySnapshotSerializer): the LTE cell; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class CellInfoLte(
    val lteCi: Int?,
    val ltePci: Int?,
    val lteTac: Int?,
    val lteMnc: Int?,
    val lteMcc: Int?,
    val lteEarfcn: Int?,
    val lteAsu: Int?,
    val lteDbm: Int?,
    val lteLevel: Int?,
    val lteRsrq: Int?,
    val lteRssnr: Int?,
    val lteTimingAdvance: Int?,
    val lteCellInfoConnectionStatus: Int?,
) {
    /**
     * Builds a new JSONObject on each call. For example, with only lteRsrq -11 and lteDbm -95 set,
     * the result has just lte_rsrq and lte_dbm.
     */
    fun toJsonString(): String = JSONObject().apply {
        lteCi?.let { put("lte_ci", it) }
        ltePci?.let { put("lte_pci", it) }
        lteTac?.let { put("lte_tac", it) }
        lteMnc?.let { put("lte_mnc", it) }
        lteMcc?.let { put("lte_mcc", it) }
        lteEarfcn?.let { put("lte_earfcn", it) }
        lteAsu?.let { put("lte_asu", it) }
        lteDbm?.let { put("lte_dbm", it) }
        lteLevel?.let { put("lte_level", it) }
        lteRsrq?.let { put("lte_rsrq", it) }
        lteRssnr?.let { put("lte_rssnr", it) }
        lteTimingAdvance?.let { put("lte_timing_advance", it) }
        lteCellInfoConnectionStatus?.let { put("lte_cell_info_connection_status", it) }
    }.toString()
}
