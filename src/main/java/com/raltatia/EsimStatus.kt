/*
 * Three nullable eSIM fields and a JSON writer for them.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The ESIM_STATUS section of a device snapshot (TelemetrySnapshotSerializer): the eSIM; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class EsimStatus(
    val esimIsEnabled: Boolean?,
    val esimOsVersion: String?,
    val esimCardIdForDefaultEuicc: Int?,
) {
    /**
     * Only non-null fields are put, so an unread value leaves its key out instead of writing JSON
     * null; with all three null the result is {}.
     */
    fun toJsonString(): String = JSONObject().apply {
        esimIsEnabled?.let { put("esim_is_enabled", it) }
        esimOsVersion?.let { put("esim_os_version", it) }
        esimCardIdForDefaultEuicc?.let { put("esim_card_id_for_default_euicc", it) }
    }.toString()
}
