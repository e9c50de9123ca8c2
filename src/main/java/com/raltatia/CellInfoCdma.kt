/*
 * CDMA and EV-DO cell values for a device snapshot, each one nullable. toJsonString writes only
 * the values that are not null, under snake_case keys, so an absent key means unread, not zero.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The CELL_INFO_CDMA section of a device snapshot (TelemetrySnapshotSerializer): the CDMA cell; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class CellInfoCdma(
    val cdmaBsid: Int?,
    val cdmaSysId: Int?,
    val cdmaNetId: Int?,
    val cdmaLat: Int?,
    val cdmaLng: Int?,
    val cdmaAsu: Int?,
    val cdmaDbm: Int?,
    val cdmaEcio: Int?,
    val cdmaLevel: Int?,
    val cdmaEvdoDbm: Int?,
    val cdmaEvdoEcio: Int?,
    val cdmaEvdoLevel: Int?,
    val cdmaEvdoSnr: Int?,
) {
    /**
     * Builds a new JSONObject on each call. For example, with only cdmaDbm set to -85, the result
     * holds the single key cdma_dbm.
     */
    fun toJsonString(): String = JSONObject().apply {
        cdmaBsid?.let { put("cdma_bsid", it) }
        cdmaSysId?.let { put("cdma_sys_id", it) }
        cdmaNetId?.let { put("cdma_net_id", it) }
        cdmaLat?.let { put("cdma_lat", it) }
        cdmaLng?.let { put("cdma_lng", it) }
        cdmaAsu?.let { put("cdma_asu", it) }
        cdmaDbm?.let { put("cdma_dbm", it) }
        cdmaEcio?.let { put("cdma_ecio", it) }
        cdmaLevel?.let { put("cdma_level", it) }
        // The EV-DO values come after the 1x values, under their own cdma_evdo_ keys.
        cdmaEvdoDbm?.let { put("cdma_evdo_dbm", it) }
        cdmaEvdoEcio?.let { put("cdma_evdo_ecio", it) }
        cdmaEvdoLevel?.let { put("cdma_evdo_level", it) }
        cdmaEvdoSnr?.let { put("cdma_evdo_snr", it) }
    }.toString()
}
