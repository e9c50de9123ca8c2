/*
 * Holds the three display values read from the telephony manager and writes them as JSON text.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The TELEPHONY_DISPLAY_INFO section of a device snapshot (TelemetrySnapshotSerializer): the displayed network type; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class TelephonyDisplayInfo2(
    val displayNetworkTypeInt: Int?,
    val displayOverrideNetworkTypeInt: Int?,
    val displayNetworkTypeUpdateTime: Long?,
) {
    /**
     * Each value is written only when set, so a read with all three null gives "{}". The keys must
     * match what the serializer reads.
     */
    fun toJsonString(): String = JSONObject().apply {
        displayNetworkTypeInt?.let { put("display_network_type_int", it) }
        displayOverrideNetworkTypeInt?.let { put("display_override_network_type_int", it) }
        displayNetworkTypeUpdateTime?.let { put("display_network_type_update_time", it) }
    }.toString()
}
