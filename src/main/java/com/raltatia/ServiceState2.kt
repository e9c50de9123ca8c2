/*
 * A data class with a hand-written JSON writer whose keys differ from the field names
 * (cellRegistrationInfo is written as operator_alpha_long), so readers must use the keys shown in
 * toJsonString.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The SERVICE_STATE section of a device snapshot (TelemetrySnapshotSerializer): the phone service state; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class ServiceState2(
    val isManualNetworkSelection: Boolean,
    val cellRegistrationInfo: String?,
    val cellRegistrationInfoNumeric: String?,
    val isRoaming: Boolean,
    val state: Int?,
    val isCarrierAggregation: Boolean?,
    val serviceStateContent: String?,
    val cellBandwidths: String?,
    val serviceStateUpdateTime: Long?,
    val networkRegistrationInfo: String?,
) {
    /**
     * The two non-null Booleans are always written, and each nullable value is added only when
     * set, so a null leaves its key out rather than writing JSON null. For example, state 1 with
     * everything else null and both flags false gives an object with only is_manual, is_roaming
     * and state.
     */
    fun toJsonString(): String = JSONObject().apply {
        put("is_manual", isManualNetworkSelection)
        cellRegistrationInfo?.let { put("operator_alpha_long", it) }
        cellRegistrationInfoNumeric?.let { put("operator_numeric", it) }
        put("is_roaming", isRoaming)
        state?.let { put("state", it) }
        isCarrierAggregation?.let { put("is_using_carrier_aggregation", it) }
        serviceStateContent?.let { put("service_state_content", it) }
        cellBandwidths?.let { put("cell_bandwidths", it) }
        serviceStateUpdateTime?.let { put("service_state_update_time", it) }
        networkRegistrationInfo?.let { put("network_registration_info", it) }
    }.toString()
}
