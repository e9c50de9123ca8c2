/*
 * Holds one reading of the SIM's carrier as nullable fields and turns it into a JSON object string
 * for the snapshot.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The SIM_CARRIER section of a device snapshot (TelemetrySnapshotSerializer): the SIM's carrier; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class SimCarrier(
    val simCarrierId: Int?,
    val simCarrierName: String?,
    val simSpecificCarrierId: Int?,
    val simSpecificCarrierName: String?,
    val simState: Int?,
    val simGroupIdLevel1: String?,
    val accessPointName: String?,
) {
    /**
     * Each non-null field goes under its fixed snake_case key and each null one is skipped, so an
     * all-null carrier gives {}.
     */
    fun toJsonString(): String = JSONObject().apply {
        simCarrierId?.let { put("sim_carrier_id", it) }
        simCarrierName?.let { put("sim_carrier_name", it) }
        simSpecificCarrierId?.let { put("sim_specific_carrier_id", it) }
        simSpecificCarrierName?.let { put("sim_specific_carrier_name", it) }
        simState?.let { put("sim_state", it) }
        simGroupIdLevel1?.let { put("sim_group_id_level1", it) }
        accessPointName?.let { put("access_point_name", it) }
    }.toString()
}
