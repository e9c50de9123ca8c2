/*
 * Carries the active network's capability flags, transports, bandwidths and capability text, each
 * as a nullable snapshot value. Its only behavior is toJsonString, which copies each non-null
 * field into a fresh JSONObject under a fixed snake_case key and returns the text. The keys are
 * written in the same order as the constructor's fields.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The NETWORK_CAPABILITY section of a device snapshot (TelemetrySnapshotSerializer): the active network's capabilities; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class NetworkCapability(
    val isCaptivePortal: Boolean?,
    val isCbsReachable: Boolean?,
    val isDunEmergencyReachable: Boolean?,
    val isEimsEmergencyReachable: Boolean?,
    val isRunningForeground: Boolean?,
    val isFotaReachable: Boolean?,
    val isIaReachable: Boolean?,
    val isImsReachable: Boolean?,
    val isInternetReachable: Boolean?,
    val isMmsReachable: Boolean?,
    val isNotCongested: Boolean?,
    val isNotMetered: Boolean?,
    val isNotRestricted: Boolean?,
    val isNotRoaming: Boolean?,
    val isNotSuspended: Boolean?,
    val isNotVpn: Boolean?,
    val isRcsReachable: Boolean?,
    val isSuplReachable: Boolean?,
    val isTrusted: Boolean?,
    val isValidated: Boolean?,
    val isWifiP2pReachable: Boolean?,
    val isXcapReachable: Boolean?,
    val isTransportBluetooth: Boolean?,
    val isTransportCellular: Boolean?,
    val isTransportEthernet: Boolean?,
    val isTransportLowpan: Boolean?,
    val isTransportVpn: Boolean?,
    val isTransportWifi: Boolean?,
    val isTransportWifiAware: Boolean?,
    val upstreamBandwidthKbps: Int?,
    val downstreamBandwidthKbps: Int?,
    val isNetworkEnterprise: Boolean?,
    val isConnectedToHeadUnit: Boolean?,
    val capabilities: String?,
) {
    /**
     * Each field is written only when it is non-null, so an unread value gives no key rather than
     * a JSON null, and a snapshot with every field null serializes to "{}". The key strings are
     * what the read side looks up, so a key renamed here must change there too.
     */
    fun toJsonString(): String = JSONObject().apply {
        isCaptivePortal?.let { put("is_captive_portal", it) }
        isCbsReachable?.let { put("is_cbs_reachable", it) }
        isDunEmergencyReachable?.let { put("is_dun_emergency_reachable", it) }
        isEimsEmergencyReachable?.let { put("is_eims_emergencyReachable", it) }
        isRunningForeground?.let { put("is_running_foreground", it) }
        isFotaReachable?.let { put("is_fota_reachable", it) }
        isIaReachable?.let { put("is_ia_reachable", it) }
        isImsReachable?.let { put("is_ims_reachable", it) }
        isInternetReachable?.let { put("is_internet_reachable", it) }
        isMmsReachable?.let { put("is_mms_reachable", it) }
        isNotCongested?.let { put("is_not_congested", it) }
        isNotMetered?.let { put("is_not_metered", it) }
        isNotRestricted?.let { put("is_not_restricted", it) }
        isNotRoaming?.let { put("is_not_roaming", it) }
        isNotSuspended?.let { put("is_not_suspended", it) }
        isNotVpn?.let { put("is_not_vpn", it) }
        isRcsReachable?.let { put("is_rcs_reachable", it) }
        isSuplReachable?.let { put("is_supl_reachable", it) }
        isTrusted?.let { put("is_trusted", it) }
        isValidated?.let { put("is_validated", it) }
        isWifiP2pReachable?.let { put("is_wifi_p2p_reachable", it) }
        isXcapReachable?.let { put("is_xcap_reachable", it) }
        isTransportBluetooth?.let { put("is_transport_bluetooth", it) }
        isTransportCellular?.let { put("is_transport_cellular", it) }
        isTransportEthernet?.let { put("is_transport_ethernet", it) }
        isTransportLowpan?.let { put("is_transport_lowpan", it) }
        isTransportVpn?.let { put("is_transport_vpn", it) }
        isTransportWifi?.let { put("is_transport_wifi", it) }
        isTransportWifiAware?.let { put("is_transport_wifi_aware", it) }
        // Bandwidths are Int kilobits per second, written as JSON numbers; for example 25 Mbps
        // upstream is stored and written as 25000. Every other non-null field except capabilities
        // is written as a JSON boolean.
        upstreamBandwidthKbps?.let { put("upstream_bandwidth_kbps", it) }
        downstreamBandwidthKbps?.let { put("downstream_bandwidth_kbps", it) }
        isNetworkEnterprise?.let { put("is_network_enterprise", it) }
        isConnectedToHeadUnit?.let { put("is_connected_to_head_unit", it) }
        // The capabilities text is free-form and is written as a JSON string that JSONObject
        // escapes, so quotes or separators in it survive the round trip.
        capabilities?.let { put("capabilities", it) }
    }.toString()
}
