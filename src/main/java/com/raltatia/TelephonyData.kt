/*
 * Holds one read of the telephony manager as plain values and turns it into the JSON text stored
 * for the snapshot section. The first four fields are always read, so they are non-null.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The TELEPHONY_DATA section of a device snapshot (TelemetrySnapshotSerializer): the telephony manager's state; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class TelephonyData(
    val callState: Int,
    val dataActivity: Int,
    val dataState: Int,
    val isNetworkRoaming: Boolean,
    val networkOperator: String?,
    val simOperator: String?,
    val networkOperatorName: String?,
    val simOperatorName: String?,
    val networkType: Int?,
    val voiceNetworkType: Int?,
    val activeModemCount: Int?,
    val supportedModemCount: Int?,
    val isDataCapable: Boolean?,
    val isDataConnectionAllowed: Boolean?,
    val dataDisabledReasons: String?,
    val capabilitySlicingSupported: Boolean?,
    val equivalentHomePlmns: String?,
    val isActiveNetworkMetered: Boolean?,
    val restrictBackgroundStatus: Int?,
    val simState: Int?,
    val simGroupIdLevel1: String?,
    val accessPointName: String?,
    val dnsServers: String?,
) {
    /**
     * The four non-null fields are always written. Each nullable field is written only when set,
     * so a value not read leaves its key out rather than writing JSON null. For example, a read
     * where only networkType is set among the optional values gives just call_state,
     * data_activity, data_state, is_network_roaming and network_type. The keys must match what the
     * serializer reads back, so renaming one here breaks the round trip.
     */
    fun toJsonString(): String = JSONObject().apply {
        put("call_state", callState)
        put("data_activity", dataActivity)
        put("data_state", dataState)
        put("is_network_roaming", isNetworkRoaming)
        networkOperator?.let { put("network_operator", it) }
        simOperator?.let { put("sim_operator", it) }
        networkOperatorName?.let { put("network_operator_name", it) }
        simOperatorName?.let { put("sim_operator_name", it) }
        networkType?.let { put("network_type", it) }
        voiceNetworkType?.let { put("voice_network_type", it) }
        activeModemCount?.let { put("active_modem_count", it) }
        supportedModemCount?.let { put("supported_modem_count", it) }
        isDataCapable?.let { put("is_data_capable", it) }
        isDataConnectionAllowed?.let { put("is_data_connection_allowed", it) }
        dataDisabledReasons?.let { put("data_disabled_reasons", it) }
        capabilitySlicingSupported?.let { put("capability_slicing_supported", it) }
        equivalentHomePlmns?.let { put("equivalent_home_plmns", it) }
        isActiveNetworkMetered?.let { put("is_active_network_metered", it) }
        restrictBackgroundStatus?.let { put("restrict_background_status", it) }
        simState?.let { put("sim_state", it) }
        simGroupIdLevel1?.let { put("sim_group_id_level1", it) }
        accessPointName?.let { put("access_point_name", it) }
        dnsServers?.let { put("dns_servers", it) }
    }.toString()
}
