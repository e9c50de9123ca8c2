/*
 * Holds one reading of Wi-Fi connection and scan values, each nullable so that a value not read
 * stays distinct from zero or false. toJsonString adds a key only for a non-null field, so an
 * all-null status gives "{}" and the reader must treat an absent key as unread. As a data class,
 * its equality and copy cover all 29 fields.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The WIFI_STATUS section of a device snapshot (TelemetrySnapshotSerializer): the connected Wi-Fi network and its scan result; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class WifiStatus(
    val bssid: String?,
    val frequency: Int?,
    val ssid: String?,
    val isHiddenSsid: Boolean?,
    val linkPsd: Int?,
    val rssi: Int?,
    val ip: Int?,
    val supplicantState: String?,
    val capabilities: String?,
    val centerFrequency0: Int?,
    val centerFrequency1: Int?,
    val channelWidth: Int?,
    val scanFrequency: Int?,
    val is80211mcResponder: Boolean?,
    val isPasspoint: Boolean?,
    val level: Int?,
    val operatorName: String?,
    val venueName: String?,
    val scanAge: Long?,
    val wifiOn: Boolean?,
    val wifiStandard: Int?,
    val subscriptionId: Int?,
    val wifiTxLinkSpeedMbps: Int?,
    val wifiRxLinkSpeedMbps: Int?,
    val wifiProvisionerCarrierName: String?,
    val wifiCurrentSecurityType: Int?,
    val wifiInfoString: String?,
    val wifiObtainingIpAddressDuration: Long?,
    val wifiAuthenticatingDuration: Long?,
) {
    /**
     * Each put runs inside the apply block of a new JSONObject, and the let skips it when the
     * field is null; the snake_case keys must stay as the serializer reads them.
     */
    fun toJsonString(): String = JSONObject().apply {
        bssid?.let { put("bssid", it) }
        frequency?.let { put("frequency", it) }
        ssid?.let { put("ssid", it) }
        isHiddenSsid?.let { put("is_hidden_ssid", it) }
        linkPsd?.let { put("link_psd", it) }
        rssi?.let { put("rssi", it) }
        // ip is written as its raw Int number, not as dotted text.
        ip?.let { put("ip", it) }
        supplicantState?.let { put("supplicant_state", it) }
        capabilities?.let { put("capabilities", it) }
        // The center frequencies use the shortened keys center_fq_0 and center_fq_1, not their
        // property names.
        centerFrequency0?.let { put("center_fq_0", it) }
        centerFrequency1?.let { put("center_fq_1", it) }
        channelWidth?.let { put("channel_width", it) }
        // scanFrequency goes under the short key "freq", a different key from "frequency" above;
        // swapping the two would mix up the values when they are read back.
        scanFrequency?.let { put("freq", it) }
        is80211mcResponder?.let { put("is_80211mc_responder", it) }
        isPasspoint?.let { put("is_passpoint", it) }
        level?.let { put("level", it) }
        operatorName?.let { put("operator_name", it) }
        venueName?.let { put("venue_name", it) }
        scanAge?.let { put("scan_age", it) }
        wifiOn?.let { put("wifi_on", it) }
        wifiStandard?.let { put("wifi_standard", it) }
        subscriptionId?.let { put("subscription_id", it) }
        wifiTxLinkSpeedMbps?.let { put("wifi_tx_link_speed_mbps", it) }
        wifiRxLinkSpeedMbps?.let { put("wifi_rx_link_speed_mbps", it) }
        wifiProvisionerCarrierName?.let { put("wifi_provisioner_carrier_name", it) }
        wifiCurrentSecurityType?.let { put("wifi_current_security_type", it) }
        wifiInfoString?.let { put("wifi_info_string", it) }
        wifiObtainingIpAddressDuration?.let { put("wifi_obtaining_ip_address_duration", it) }
        wifiAuthenticatingDuration?.let { put("wifi_authenticating_duration", it) }
    }.toString()
}
