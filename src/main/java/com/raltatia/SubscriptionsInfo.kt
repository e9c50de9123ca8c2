/*
 * Holds one reading of the active SIM subscription, including which roles (data, SMS, voice,
 * default) it has, and turns it into a JSON object string for the snapshot.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The SUBSCRIPTIONS section of a device snapshot (TelemetrySnapshotSerializer): the active SIM subscription; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class SubscriptionsInfo(
    val activeCount: Int?,
    val carrierName: String?,
    val dataRoaming: Int?,
    val displayName: String?,
    val subscriptionId: Int?,
    val isDataSim: Boolean?,
    val isDefaultSim: Boolean?,
    val isSmsSim: Boolean?,
    val isVoiceSim: Boolean?,
    val mccMncList: String?,
    val networkId: String?,
    val slotIndex: Int?,
    val cardId: Int?,
    val isEmbedded: Boolean?,
    val activeDataId: Int?,
) {
    /**
     * Each non-null field is put under its key and each null one is skipped. For example, a
     * reading with only slotIndex 0 set gives {"slot_index":0}, and all nulls give {}.
     */
    fun toJsonString(): String = JSONObject().apply {
        activeCount?.let { put("active_count", it) }
        carrierName?.let { put("carrier_name", it) }
        dataRoaming?.let { put("data_roaming", it) }
        displayName?.let { put("display_name", it) }
        subscriptionId?.let { put("subscription_id", it) }
        isDataSim?.let { put("is_data_sim", it) }
        isDefaultSim?.let { put("is_default_sim", it) }
        isSmsSim?.let { put("is_sms_sim", it) }
        isVoiceSim?.let { put("is_voice_sim", it) }
        // The key is written as mccmnc_list, with no underscore between mcc and mnc, and has to
        // match what the serializer reads.
        mccMncList?.let { put("mccmnc_list", it) }
        networkId?.let { put("network_id", it) }
        slotIndex?.let { put("slot_index", it) }
        cardId?.let { put("card_id", it) }
        isEmbedded?.let { put("is_embedded", it) }
        activeDataId?.let { put("active_data_id", it) }
    }.toString()
}
