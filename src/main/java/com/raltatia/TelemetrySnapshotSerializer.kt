/*
 * Converts one device telemetry snapshot between a ResultItem and a flat JSONObject, in both
 * directions. parseSnapshot lets the base ResultJsonCodec read the shared task fields first. It
 * then reads the required top-level values, whose absence makes the whole call throw, and after
 * that a long run of optional sections. Each optional section is stored as JSON text inside a
 * string field, so it is parsed a second time, and a blank, absent or malformed section becomes
 * null without failing the snapshot. toJson writes the same keys back, putting each non-null
 * section in as a JSON string that parseSnapshot can read again, and fromJson casts its argument
 * and hands it to parseSnapshot. The writer and the reader are tied together only by the literal
 * key strings, so a key renamed on one side must be renamed on the other.
 */
package com.raltatia

import com.raltatia.JsonUtils.getBooleanOrNull
import com.raltatia.JsonUtils.getDoubleOrNull
import com.raltatia.JsonUtils.getFloat
import com.raltatia.JsonUtils.getIntOrNull
import com.raltatia.JsonUtils.getLongOrNull
import com.raltatia.JsonUtils.getStringOrNull
import org.json.JSONException
import org.json.JSONObject

/**
 * Codec for ResultItem. Parsing lives in the companion object and can be called without an
 * instance; the overriding fromJson forwards to it, while toJson is an instance member.
 */
class TelemetrySnapshotSerializer : ResultJsonCodec<ResultItem>() {
    companion object {
        /**
         * Builds a ResultItem from one flat JSONObject, and a failure's effect depends on where it
         * happens. A JSONException from the base parse or from a required top-level getter leaves
         * this method, and no ResultItem is returned. A JSONException inside a section's try block
         * is caught, and only that section becomes null. For example, a snapshot without
         * CONFIG_HASH throws. One whose WIFI_STATUS holds the text "{bad" still yields a
         * ResultItem, with wifiStatus null and every other field filled.
         */
        fun parseSnapshot(json: JSONObject): ResultItem {
            // Parse common part
            val taskResult = ResultJsonCodec.fromJson(json)

            // Getting values from json. If the expected key was not found throw new JSONException
            val deviceSdkInt = json.getString("device_sdk_int")
            // These version and configuration values are all required and are read before any
            // section is parsed. A missing key throws before the sections are parsed, and so does
            // a value that org.json cannot convert to the requested type, such as non-numeric text
            // for the Int and Long reads.
            val androidVersion = json.getString("ANDROID_VRS")
            val appVersion = json.getString("app_version")
            // CLIENT_VRS_CODE is read as a Long. DB_VRS_CODE, REPORT_CONFIG_REVISION and
            // REPORT_CONFIG_ID below are read as Int, and DC_VRS_CODE as a String, so the JSON
            // must hold values these getters accept.
            val clientVersionCode = json.getLong("CLIENT_VRS_CODE")
            val dataDatabaseVersionCode = json.getString("DC_VRS_CODE")
            val dbVersionCodeVersionLegacy = json.getInt("DB_VRS_CODE")
            val reportConfigRevision = json.getInt("REPORT_CONFIG_REVISION")
            val reportConfigId = json.getInt("REPORT_CONFIG_ID")
            val configHash = json.getString("CONFIG_HASH")
            val cohortId = json.getString("COHORT_ID")
            // CELLS_INFO is kept as the raw string the helper returns, with no second parse into a
            // model, and it may be null.
            val cellSignalInfo = getStringOrNull("CELLS_INFO", json)
            // optInt does not throw. An absent key, or a value that is not a number, gives -1, so
            // networkConnectionType is never null after parsing, even though toJson leaves the key
            // out when the model's value is null.
            val networkConnectionType = json.optInt("NETWORK_CONNECTION_TYPE", -1)

            // nullable values
            val serviceStateData: String? = getStringOrNull("SERVICE_STATE", json)
            // The blank check skips parsing for null, empty or whitespace-only text. For example,
            // SERVICE_STATE = "   " gives serviceState null without any JSONException being
            // raised. The same guard precedes every section that is parsed below.
            val serviceState = if (serviceStateData.isNullOrBlank()) {
                null
            } else {
                // The try covers both the JSONObject constructor and every read from it, so an
                // error in any one field discards the whole section.
                try {
                    // The section text must be a JSON object; text such as "[]" or "{" makes this
                    // constructor throw JSONException, which the catch below absorbs.
                    val serviceStateJson = JSONObject(serviceStateData)
                    // is_manual and is_roaming are read with getBoolean and are therefore required
                    // inside the section. A SERVICE_STATE text missing either one makes the whole
                    // serviceState null, not just those two fields. The other eight values go
                    // through the nullable helpers.
                    ServiceState2(
                        isManualNetworkSelection = serviceStateJson.getBoolean("is_manual"),
                        cellRegistrationInfo = getStringOrNull("operator_alpha_long", serviceStateJson),
                        cellRegistrationInfoNumeric = getStringOrNull("operator_numeric", serviceStateJson),
                        isRoaming = serviceStateJson.getBoolean("is_roaming"),
                        state = getIntOrNull("state", serviceStateJson),
                        isCarrierAggregation = getBooleanOrNull("is_using_carrier_aggregation", serviceStateJson),
                        serviceStateContent = getStringOrNull("service_state_content", serviceStateJson),
                        cellBandwidths = getStringOrNull("cell_bandwidths", serviceStateJson),
                        serviceStateUpdateTime = getLongOrNull("service_state_update_time", serviceStateJson),
                        networkRegistrationInfo = getStringOrNull("network_registration_info", serviceStateJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $serviceStateData"
                    // The catch block ends with null, which becomes the value of the if
                    // expression. The exception is not rethrown, so parsing goes on with the next
                    // section; every section below ends its catch the same way.
                    null
                }
            }
            val permissionState: String? = getStringOrNull("PERMISSION_STATE", json)
            val permissionStateData = if (permissionState.isNullOrBlank()) {
                null
            } else {
                try {
                    val permissionStateJson = JSONObject(permissionState)
                    // The three core permission values are Ints read with getInt, so each is
                    // required. If any one is missing, the whole PermissionState is dropped, while
                    // the two marked nullable may be absent and simply become null.
                    PermissionState(
                        hasReadPhoneStatePermission = permissionStateJson.getInt("has_read_phone_state"),
                        hasFineLocationPermission = permissionStateJson.getInt("has_fine_location"),
                        hasCoarseLocationPermission = permissionStateJson.getInt("has_coarse_location"),
                        // Nullable in the schema
                        hasReadBasicPhoneStatePermission = getIntOrNull("has_read_basic_phone_state", permissionStateJson),
                        // Nullable in the schema
                        hasBackgroundLocationPermission = getIntOrNull("has_access_background_location", permissionStateJson)
                    )
                } catch (e: JSONException) {
                    e.toString()
                    null
                }
            }
            // No field of this section uses a throwing org.json getter. Here only text that is not
            // a valid JSON object, or an exception from the helpers, drives locationDataModel to
            // null.
            val locationData = getStringOrNull("LOCATION_DATA", json)
            val locationDataModel = if (locationData.isNullOrBlank()) {
                null
            } else {
                try {
                    val locationDataJson = JSONObject(locationData)
                    // The arguments are positional, so their order must match the DeviceLocation
                    // constructor. Swapping two keys of the same type, such as latitude and
                    // longitude, would compile and silently mis-assign the values.
                    DeviceLocation(
                        getDoubleOrNull("altitude", locationDataJson),
                        getDoubleOrNull("latitude", locationDataJson),
                        getDoubleOrNull("longitude", locationDataJson),
                        getDoubleOrNull("accuracy", locationDataJson),
                        getLongOrNull("age", locationDataJson),
                        getBooleanOrNull("mocking_enabled", locationDataJson),
                        getDoubleOrNull("speed", locationDataJson),
                        getLongOrNull("time", locationDataJson),
                        getStringOrNull("provider", locationDataJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $locationData"
                    null
                }
            }
            val locationSettings = getStringOrNull("LOCATION_SETTINGS", json)
            val locationSettingsModel = if (locationSettings.isNullOrBlank()) {
                null
            } else {
                try {
                    val locationSettingsJson = JSONObject(locationSettings)
                    // LocationSettings has a single value. toJson builds this JSON inline with the
                    // same location_enabled key instead of calling a model method, so both places
                    // must change together.
                    LocationSettings(
                        getBooleanOrNull("location_enabled", locationSettingsJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $locationSettings"
                    null
                }
            }
            val subscriptionsInfo = getStringOrNull("SUBSCRIPTIONS", json)
            val subscriptionsInfoModel = if (subscriptionsInfo.isNullOrBlank()) {
                null
            } else {
                try {
                    val subscriptionsInfoJson = JSONObject(subscriptionsInfo)
                    // Fifteen positional arguments, several of them Int? or Boolean? next to each
                    // other, such as the four is_*_sim flags. The order must follow the
                    // SubscriptionsInfo constructor exactly, because a swap between same-typed
                    // neighbours still compiles.
                    SubscriptionsInfo(
                        getIntOrNull("active_count", subscriptionsInfoJson),
                        getStringOrNull("carrier_name", subscriptionsInfoJson),
                        getIntOrNull("data_roaming", subscriptionsInfoJson),
                        getStringOrNull("display_name", subscriptionsInfoJson),
                        getIntOrNull("subscription_id", subscriptionsInfoJson),
                        getBooleanOrNull("is_data_sim", subscriptionsInfoJson),
                        getBooleanOrNull("is_default_sim", subscriptionsInfoJson),
                        getBooleanOrNull("is_sms_sim", subscriptionsInfoJson),
                        getBooleanOrNull("is_voice_sim", subscriptionsInfoJson),
                        getStringOrNull("mccmnc_list", subscriptionsInfoJson),
                        getStringOrNull("network_id", subscriptionsInfoJson),
                        getIntOrNull("slot_index", subscriptionsInfoJson),
                        getIntOrNull("card_id", subscriptionsInfoJson),
                        getBooleanOrNull("is_embedded", subscriptionsInfoJson),
                        getIntOrNull("active_data_id", subscriptionsInfoJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $subscriptionsInfo"
                    null
                }
            }
            val telephony = getStringOrNull("TELEPHONY_DATA", json)
            val telephonyData = if (telephony.isNullOrBlank()) {
                null
            } else {
                try {
                    val telephonyJson = JSONObject(telephony)
                    // The first four values (call_state, data_activity, data_state,
                    // is_network_roaming) use org.json's getInt and getBoolean and are required.
                    // Any of them missing sends the whole section to the catch below. The
                    // remaining nineteen are read through the nullable helpers.
                    TelephonyData(
                        telephonyJson.getInt("call_state"),
                        telephonyJson.getInt("data_activity"),
                        telephonyJson.getInt("data_state"),
                        telephonyJson.getBoolean("is_network_roaming"),
                        getStringOrNull("network_operator", telephonyJson),
                        getStringOrNull("sim_operator", telephonyJson),
                        getStringOrNull("network_operator_name", telephonyJson),
                        getStringOrNull("sim_operator_name", telephonyJson),
                        getIntOrNull("network_type", telephonyJson),
                        getIntOrNull("voice_network_type", telephonyJson),
                        getIntOrNull("active_modem_count", telephonyJson),
                        getIntOrNull("supported_modem_count", telephonyJson),
                        getBooleanOrNull("is_data_capable", telephonyJson),
                        getBooleanOrNull("is_data_connection_allowed", telephonyJson),
                        getStringOrNull("data_disabled_reasons", telephonyJson),
                        getBooleanOrNull("capability_slicing_supported", telephonyJson),
                        getStringOrNull("equivalent_home_plmns", telephonyJson),
                        getBooleanOrNull("is_active_network_metered", telephonyJson),
                        getIntOrNull("restrict_background_status", telephonyJson),
                        getIntOrNull("sim_state", telephonyJson),
                        getStringOrNull("sim_group_id_level1", telephonyJson),
                        getStringOrNull("access_point_name", telephonyJson),
                        getStringOrNull("dns_servers", telephonyJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $telephony"
                    null
                }
            }
            // EXPERIMENTAL, like CELLS_INFO, is passed through as a raw string with no blank check
            // and no second parse.
            val experimental = getStringOrNull("EXPERIMENTAL", json)
            val systemStatusString = getStringOrNull("SYSTEM_STATUS", json)
            val systemStatus = if (systemStatusString.isNullOrBlank()) {
                null
            } else {
                try {
                    val systemStatusJson = JSONObject(systemStatusString)
                    // Six positional values: five Boolean? flags and the Int? app_standby_bucket
                    // in fifth place. The order must match the SystemStatus constructor.
                    SystemStatus(
                        getBooleanOrNull("foreground_app_process", systemStatusJson),
                        getBooleanOrNull("is_device_idle", systemStatusJson),
                        getBooleanOrNull("is_power_save_mode", systemStatusJson),
                        getBooleanOrNull("is_app_inactive", systemStatusJson),
                        getIntOrNull("app_standby_bucket", systemStatusJson),
                        getBooleanOrNull("is_ignoring_battery_optimizations", systemStatusJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $systemStatusString"
                    null
                }
            }

            val wifiStatusString = getStringOrNull("WIFI_STATUS", json)
            val wifiStatus = if (wifiStatusString.isNullOrBlank()) {
                null
            } else {
                try {
                    val wifiStatusJson = JSONObject(wifiStatusString)
                    // Twenty-nine positional arguments. Both frequency and freq are read into
                    // separate Int? slots, and scan_age and the two duration keys go through
                    // getLongOrNull. Each key has to sit at the constructor position whose type
                    // and meaning match it.
                    WifiStatus(
                        getStringOrNull("bssid", wifiStatusJson),
                        getIntOrNull("frequency", wifiStatusJson),
                        getStringOrNull("ssid", wifiStatusJson),
                        getBooleanOrNull("is_hidden_ssid", wifiStatusJson),
                        getIntOrNull("link_psd", wifiStatusJson),
                        getIntOrNull("rssi", wifiStatusJson),
                        getIntOrNull("ip", wifiStatusJson),
                        getStringOrNull("supplicant_state", wifiStatusJson),
                        getStringOrNull("capabilities", wifiStatusJson),
                        getIntOrNull("center_fq_0", wifiStatusJson),
                        getIntOrNull("center_fq_1", wifiStatusJson),
                        getIntOrNull("channel_width", wifiStatusJson),
                        getIntOrNull("freq", wifiStatusJson),
                        getBooleanOrNull("is_80211mc_responder", wifiStatusJson),
                        getBooleanOrNull("is_passpoint", wifiStatusJson),
                        getIntOrNull("level", wifiStatusJson),
                        getStringOrNull("operator_name", wifiStatusJson),
                        getStringOrNull("venue_name", wifiStatusJson),
                        getLongOrNull("scan_age", wifiStatusJson),
                        getBooleanOrNull("wifi_on", wifiStatusJson),
                        getIntOrNull("wifi_standard", wifiStatusJson),
                        getIntOrNull("subscription_id", wifiStatusJson),
                        getIntOrNull("wifi_tx_link_speed_mbps", wifiStatusJson),
                        getIntOrNull("wifi_rx_link_speed_mbps", wifiStatusJson),
                        getStringOrNull("wifi_provisioner_carrier_name", wifiStatusJson),
                        getIntOrNull("wifi_current_security_type", wifiStatusJson),
                        getStringOrNull("wifi_info_string", wifiStatusJson),
                        getLongOrNull("wifi_obtaining_ip_address_duration", wifiStatusJson),
                        getLongOrNull("wifi_authenticating_duration", wifiStatusJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $wifiStatusString"
                    null
                }
            }

            val dhcpStatusString = getStringOrNull("DHCP_STATUS", json)
            val dhcpData = if (dhcpStatusString.isNullOrBlank()) {
                null
            } else {
                try {
                    val dhcpDataJSON = JSONObject(dhcpStatusString)
                    // All seven values, dns1 and gateway included, are read with getIntOrNull, so
                    // each arrives in DhcpStatus as an Int? and never as text.
                    DhcpStatus(
                        getIntOrNull("dns1", dhcpDataJSON),
                        getIntOrNull("dns2", dhcpDataJSON),
                        getIntOrNull("gateway", dhcpDataJSON),
                        getIntOrNull("dhcp_ip", dhcpDataJSON),
                        getIntOrNull("lease_dur", dhcpDataJSON),
                        getIntOrNull("netmask", dhcpDataJSON),
                        getIntOrNull("server_address", dhcpDataJSON)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $dhcpStatusString"
                    null
                }
            }

            val networkCapabilityString = getStringOrNull("NETWORK_CAPABILITY", json)
            val networkCapabilityData = if (networkCapabilityString.isNullOrBlank()) {
                null
            } else {
                try {
                    val networkCapabilityJson = JSONObject(networkCapabilityString)
                    // Thirty-four positional arguments, almost all Boolean?, so a swap between any
                    // two flags would compile unnoticed. The key is_eims_emergencyReachable is
                    // matched exactly as written, mixed case included, because JSONObject keys are
                    // case-sensitive.
                    NetworkCapability(
                        getBooleanOrNull("is_captive_portal", networkCapabilityJson),
                        getBooleanOrNull("is_cbs_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_dun_emergency_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_eims_emergencyReachable", networkCapabilityJson),
                        getBooleanOrNull("is_running_foreground", networkCapabilityJson),
                        getBooleanOrNull("is_fota_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_ia_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_ims_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_internet_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_mms_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_not_congested", networkCapabilityJson),
                        getBooleanOrNull("is_not_metered", networkCapabilityJson),
                        getBooleanOrNull("is_not_restricted", networkCapabilityJson),
                        getBooleanOrNull("is_not_roaming", networkCapabilityJson),
                        getBooleanOrNull("is_not_suspended", networkCapabilityJson),
                        getBooleanOrNull("is_not_vpn", networkCapabilityJson),
                        getBooleanOrNull("is_rcs_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_supl_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_trusted", networkCapabilityJson),
                        getBooleanOrNull("is_validated", networkCapabilityJson),
                        getBooleanOrNull("is_wifi_p2p_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_xcap_reachable", networkCapabilityJson),
                        getBooleanOrNull("is_transport_bluetooth", networkCapabilityJson),
                        getBooleanOrNull("is_transport_cellular", networkCapabilityJson),
                        getBooleanOrNull("is_transport_ethernet", networkCapabilityJson),
                        getBooleanOrNull("is_transport_lowpan", networkCapabilityJson),
                        getBooleanOrNull("is_transport_vpn", networkCapabilityJson),
                        getBooleanOrNull("is_transport_wifi", networkCapabilityJson),
                        getBooleanOrNull("is_transport_wifi_aware", networkCapabilityJson),
                        getIntOrNull("upstream_bandwidth_kbps", networkCapabilityJson),
                        getIntOrNull("downstream_bandwidth_kbps", networkCapabilityJson),
                        getBooleanOrNull("is_network_enterprise", networkCapabilityJson),
                        getBooleanOrNull("is_connected_to_head_unit", networkCapabilityJson),
                        getStringOrNull("capabilities", networkCapabilityJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $networkCapabilityString"
                    null
                }
            }

            val batteryInfoString = getStringOrNull("BATTERY_STATUS", json)
            val batteryInfo = if (batteryInfoString.isNullOrBlank()) {
                null
            } else {
                try {
                    val batteryJson = JSONObject(batteryInfoString)
                    // Thirteen positional values. The four battery_* counters at the end use
                    // getLongOrNull; the level, scale, temperature and similar readings use
                    // getIntOrNull, and the technology is a String?.
                    BatteryStatus(
                        getIntOrNull("current_battery_level", batteryJson),
                        getIntOrNull("current_battery_scale", batteryJson),
                        getIntOrNull("current_battery_plugged", batteryJson),
                        getIntOrNull("current_battery_status", batteryJson),
                        getStringOrNull("current_battery_technology", batteryJson),
                        getIntOrNull("current_battery_temperature", batteryJson),
                        getIntOrNull("current_battery_health", batteryJson),
                        getIntOrNull("current_battery_voltage", batteryJson),
                        getBooleanOrNull("current_battery_present", batteryJson),
                        getLongOrNull("battery_current_average", batteryJson),
                        getLongOrNull("battery_current_now", batteryJson),
                        getLongOrNull("battery_charge_counter", batteryJson),
                        getLongOrNull("battery_energy_counter", batteryJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $batteryInfoString"
                    null
                }
            }

            val cellInfoGsmString = getStringOrNull("CELL_INFO_GSM", json)
            val cellInfoGsm = if (cellInfoGsmString.isNullOrBlank()) {
                null
            } else {
                try {
                    val cellInfoGsmJsonData = JSONObject(cellInfoGsmString)
                    // Nine Int? values, in constructor order, each read from a gsm_-prefixed key.
                    CellInfoGsm(
                        getIntOrNull("gsm_cid", cellInfoGsmJsonData),
                        getIntOrNull("gsm_lac", cellInfoGsmJsonData),
                        getIntOrNull("gsm_mcc", cellInfoGsmJsonData),
                        getIntOrNull("gsm_mnc", cellInfoGsmJsonData),
                        getIntOrNull("gsm_arfcn", cellInfoGsmJsonData),
                        getIntOrNull("gsm_bsic", cellInfoGsmJsonData),
                        getIntOrNull("gsm_asu", cellInfoGsmJsonData),
                        getIntOrNull("gsm_dbm", cellInfoGsmJsonData),
                        getIntOrNull("gsm_level", cellInfoGsmJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $cellInfoGsmString"
                    null
                }
            }

            val cellInfoLteString = getStringOrNull("CELL_INFO_LTE", json)
            val cellInfoLte = if (cellInfoLteString.isNullOrBlank()) {
                null
            } else {
                try {
                    val cellInfoLteJsonData = JSONObject(cellInfoLteString)
                    // Thirteen Int? values from lte_-prefixed keys. Their order must match
                    // CellInfoLte because every argument has the same type.
                    CellInfoLte(
                        getIntOrNull("lte_ci", cellInfoLteJsonData),
                        getIntOrNull("lte_pci", cellInfoLteJsonData),
                        getIntOrNull("lte_tac", cellInfoLteJsonData),
                        getIntOrNull("lte_mnc", cellInfoLteJsonData),
                        getIntOrNull("lte_mcc", cellInfoLteJsonData),
                        getIntOrNull("lte_earfcn", cellInfoLteJsonData),
                        getIntOrNull("lte_asu", cellInfoLteJsonData),
                        getIntOrNull("lte_dbm", cellInfoLteJsonData),
                        getIntOrNull("lte_level", cellInfoLteJsonData),
                        getIntOrNull("lte_rsrq", cellInfoLteJsonData),
                        getIntOrNull("lte_rssnr", cellInfoLteJsonData),
                        getIntOrNull("lte_timing_advance", cellInfoLteJsonData),
                        getIntOrNull("lte_cell_info_connection_status", cellInfoLteJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $cellInfoLteString"
                    null
                }
            }

            val cellInfoCdmaString = getStringOrNull("CELL_INFO_CDMA", json)
            val cellInfoCdma = if (cellInfoCdmaString.isNullOrBlank()) {
                null
            } else {
                try {
                    val cdmaInfoJson = JSONObject(cellInfoCdmaString)
                    // Thirteen Int? values. The cdma_evdo_* keys sit after the plain cdma_* keys,
                    // and that grouping has to follow the CellInfoCdma constructor.
                    CellInfoCdma(
                        getIntOrNull("cdma_bsid", cdmaInfoJson),
                        getIntOrNull("cdma_sys_id", cdmaInfoJson),
                        getIntOrNull("cdma_net_id", cdmaInfoJson),
                        getIntOrNull("cdma_lat", cdmaInfoJson),
                        getIntOrNull("cdma_lng", cdmaInfoJson),
                        getIntOrNull("cdma_asu", cdmaInfoJson),
                        getIntOrNull("cdma_dbm", cdmaInfoJson),
                        getIntOrNull("cdma_ecio", cdmaInfoJson),
                        getIntOrNull("cdma_level", cdmaInfoJson),
                        getIntOrNull("cdma_evdo_dbm", cdmaInfoJson),
                        getIntOrNull("cdma_evdo_ecio", cdmaInfoJson),
                        getIntOrNull("cdma_evdo_level", cdmaInfoJson),
                        getIntOrNull("cdma_evdo_snr", cdmaInfoJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $cellInfoCdmaString"
                    null
                }
            }

            val cellInfoWcdmaString = getStringOrNull("CELL_INFO_WCDMA", json)
            val cellInfoWcdma = if (cellInfoWcdmaString.isNullOrBlank()) {
                null
            } else {
                try {
                    val cellInfoWcdmaJsonData = JSONObject(cellInfoWcdmaString)
                    // The first six keys carry a wcdma_ prefix and the last three a cs_wcdma_
                    // prefix. Both the exact key and the position must match, since all nine
                    // values are Int?.
                    CellInfoWcdma(
                        getIntOrNull("wcdma_cid", cellInfoWcdmaJsonData),
                        getIntOrNull("wcdma_lac", cellInfoWcdmaJsonData),
                        getIntOrNull("wcdma_mcc", cellInfoWcdmaJsonData),
                        getIntOrNull("wcdma_mnc", cellInfoWcdmaJsonData),
                        getIntOrNull("wcdma_psc", cellInfoWcdmaJsonData),
                        getIntOrNull("wcdma_uarfcn", cellInfoWcdmaJsonData),
                        getIntOrNull("cs_wcdma_asu", cellInfoWcdmaJsonData),
                        getIntOrNull("cs_wcdma_dbm", cellInfoWcdmaJsonData),
                        getIntOrNull("cs_wcdma_level", cellInfoWcdmaJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $cellInfoWcdmaString"
                    null
                }
            }

            val simCarrierString = getStringOrNull("SIM_CARRIER", json)
            val simCarrier = if (simCarrierString.isNullOrBlank()) {
                null
            } else {
                try {
                    val simCarrierJsonData = JSONObject(simCarrierString)
                    // sim_state, sim_group_id_level1 and access_point_name are also read in the
                    // TelephonyData section. Each section is parsed from its own text, so the same
                    // key can carry different values in the two models.
                    SimCarrier(
                        getIntOrNull("sim_carrier_id", simCarrierJsonData),
                        getStringOrNull("sim_carrier_name", simCarrierJsonData),
                        getIntOrNull("sim_specific_carrier_id", simCarrierJsonData),
                        getStringOrNull("sim_specific_carrier_name", simCarrierJsonData),
                        getIntOrNull("sim_state", simCarrierJsonData),
                        getStringOrNull("sim_group_id_level1", simCarrierJsonData),
                        getStringOrNull("access_point_name", simCarrierJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $simCarrierString"
                    null
                }
            }

            val lteReflectionDataString = getStringOrNull("LTE_REFLECTION", json)
            val lteReflectionData = if (lteReflectionDataString.isNullOrBlank()) {
                null
            } else {
                try {
                    val lteReflectionDataJson = JSONObject(lteReflectionDataString)
                    // Four Int? values, each from a key ending in _reflection, in constructor
                    // order.
                    LteReflection(
                        getIntOrNull("lte_rsrp_reflection", lteReflectionDataJson),
                        getIntOrNull("lte_rsrq_reflection", lteReflectionDataJson),
                        getIntOrNull("lte_rssnr_reflection", lteReflectionDataJson),
                        getIntOrNull("lte_cqi_reflection", lteReflectionDataJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $lteReflectionDataString"
                    null
                }
            }

            val screenStatusDataString = getStringOrNull("SCREEN_STATUS", json)
            val screenStatusData = if (screenStatusDataString.isNullOrBlank()) {
                null
            } else {
                try {
                    val screenStatusDataJson = JSONObject(screenStatusDataString)
                    // Two Boolean? values. toJson writes this section inline with the same two
                    // keys, and a section written with both values null comes back as "{}", which
                    // gives a ScreenStatus of two nulls.
                    ScreenStatus(
                        getBooleanOrNull("is_screen_on", screenStatusDataJson),
                        getBooleanOrNull("is_screen_locked", screenStatusDataJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $screenStatusDataString"
                    null
                }
            }

            val esimStatusString = getStringOrNull("ESIM_STATUS", json)
            val esimStatusData = if (esimStatusString.isNullOrBlank()) {
                null
            } else {
                try {
                    val esimStatusJson = JSONObject(esimStatusString)
                    // Three values of three different types: a Boolean?, then a String?, then an
                    // Int?.
                    EsimStatus(
                        getBooleanOrNull("esim_is_enabled", esimStatusJson),
                        getStringOrNull("esim_os_version", esimStatusJson),
                        getIntOrNull("esim_card_id_for_default_euicc", esimStatusJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $esimStatusString"
                    null
                }
            }

            val deviceSettingsString = getStringOrNull("DEVICE_SETTINGS", json)
            val deviceSettings = if (deviceSettingsString.isNullOrBlank()) {
                null
            } else {
                try {
                    val deviceSettingsJsonData = JSONObject(deviceSettingsString)
                    // The keys here are upper-case, unlike most nested sections. The Boolean?,
                    // Int?, Boolean?, Boolean?, Boolean? order must match DeviceSettings.
                    DeviceSettings(
                        getBooleanOrNull("IS_DATA_ENABLED", deviceSettingsJsonData),
                        getIntOrNull("PREFERRED_NETWORK_MODE", deviceSettingsJsonData),
                        getBooleanOrNull("IS_ADAPTIVE_CONNECTIVITY_ENABLED", deviceSettingsJsonData),
                        getBooleanOrNull("KEY_IS_AIRPLANE_MODE_ON", deviceSettingsJsonData),
                        getBooleanOrNull("IS_TETHERING", deviceSettingsJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $deviceSettingsString"
                    null
                }
            }

            val signalStrengthFieldsString = getStringOrNull("SIGNAL_STRENGTH_FIELDS", json)
            val signalStrengthFields = if (signalStrengthFieldsString.isNullOrBlank()) {
                null
            } else {
                try {
                    val signalStrengthFieldsJsonData = JSONObject(signalStrengthFieldsString)
                    // cdma_dbm and cdma_ecio also appear in CELL_INFO_CDMA. Each is read from its
                    // own section text, so the two are independent. signal_strength_time is the
                    // only Long here.
                    SignalStrengthFields(
                        getIntOrNull("gsm_bit_error_rate", signalStrengthFieldsJsonData),
                        getIntOrNull("gsm_signal_strength", signalStrengthFieldsJsonData),
                        getIntOrNull("cdma_dbm", signalStrengthFieldsJsonData),
                        getIntOrNull("cdma_ecio", signalStrengthFieldsJsonData),
                        getIntOrNull("evdo_dbm", signalStrengthFieldsJsonData),
                        getIntOrNull("evdo_ecio", signalStrengthFieldsJsonData),
                        getIntOrNull("evdo_snr", signalStrengthFieldsJsonData),
                        getStringOrNull("signal_strength_string", signalStrengthFieldsJsonData),
                        getLongOrNull("signal_strength_time", signalStrengthFieldsJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $signalStrengthFieldsString"
                    null
                }
            }
            // DATA_USAGE skips the blank check and the try/catch used by the other sections. The
            // possibly null string goes straight to DataUsage.DataUsageFactory.parse, so its
            // handling of null, blank or malformed text rests entirely on that factory.
            val dataUsageString = getStringOrNull("DATA_USAGE", json)
            val dataUsage = DataUsage.DataUsageFactory.parse(dataUsageString)
            val telephonyDisplayInfoData = getStringOrNull("TELEPHONY_DISPLAY_INFO", json)
            val telephonyDisplayInfoModel = if (telephonyDisplayInfoData.isNullOrBlank()) {
                null
            } else {
                try {
                    val telephonyDisplayInfoJson = JSONObject(telephonyDisplayInfoData)
                    // Named arguments, so here a key order differing from the constructor would
                    // not mis-assign values.
                    TelephonyDisplayInfo2(
                        displayNetworkTypeInt = getIntOrNull("display_network_type_int", telephonyDisplayInfoJson),
                        displayOverrideNetworkTypeInt = getIntOrNull("display_override_network_type_int", telephonyDisplayInfoJson),
                        displayNetworkTypeUpdateTime = getLongOrNull("display_network_type_update_time", telephonyDisplayInfoJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $telephonyDisplayInfoData"
                    null
                }
            }
            val lastPublicIpData = getStringOrNull("LAST_PUBLIC_IP", json)
            val lastPublicIpData2 = if (lastPublicIpData.isNullOrBlank()) {
                null
            } else {
                try {
                    val lastPublicIpDataJson = JSONObject(lastPublicIpData)
                    // The single address and the list are both read as String?, and the timestamp
                    // is a Long?.
                    LastPublicIp(
                        lastPublicIp = getStringOrNull("last_public_ip", lastPublicIpDataJson),
                        lastPublicIps = getStringOrNull("last_public_ips", lastPublicIpDataJson),
                        lastPublicIpTimestamp = getLongOrNull("last_public_ip_timestamp", lastPublicIpDataJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $lastPublicIpData"
                    null
                }
            }
            val physicalChannelConfigString = getStringOrNull("TELEPHONY_PHYSICAL_CHANNEL_CONFIG", json)
            val physicalChannelConfig = if (physicalChannelConfigString.isNullOrBlank()) {
                null
            } else {
                try {
                    val physicalChannelConfigStringJson = JSONObject(physicalChannelConfigString)
                    // toJson writes this section inline with the same two key names rather than
                    // through a model method, so a key renamed here must also be renamed there.
                    PhysicalChannelConfig(
                        configString = getStringOrNull("physical_channel_config_string", physicalChannelConfigStringJson),
                        timestamp = getLongOrNull("physical_channel_config_timestamp", physicalChannelConfigStringJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $physicalChannelConfigString"
                    null
                }
            }
            // ELAPSED_REAL_TIME is an optional top-level Long?, written back only when non-null.
            val elapsedRealTime = getLongOrNull("ELAPSED_REAL_TIME", json)
            // AUDIO_MODE is required but read only after every section has been parsed. A missing
            // key therefore throws after that work is done, and the whole call still fails with no
            // ResultItem.
            val audioMode = json.getInt("AUDIO_MODE")
            val deviceConnectionString = getStringOrNull("DEVICE_CONNECTION", json)
            val deviceConnection = if (deviceConnectionString.isNullOrBlank()) {
                null
            } else {
                try {
                    val deviceConnectionJson = JSONObject(deviceConnectionString)
                    // Named arguments for the connection id (String?) and its start time (Long?).
                    DeviceConnection(
                        connectionId = getStringOrNull("connection_id", deviceConnectionJson),
                        connectionStartTime = getLongOrNull("connection_start_time", deviceConnectionJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $deviceConnectionString"
                    null
                }
            }
            val deviceInfoDataString = getStringOrNull("DEVICE_INFO", json)
            val deviceInfodata = if (deviceInfoDataString.isNullOrBlank()) {
                null
            } else {
                try {
                    val deviceInfoDataJsonData = JSONObject(deviceInfoDataString)
                    // Four positional Long? values from upper-case keys: storage free, then
                    // storage used, then RAM free, then RAM used. The order matters because all
                    // four share a type.
                    DeviceInfo(
                        getLongOrNull("DEVICE_STORAGE_FREE_BYTES", deviceInfoDataJsonData),
                        getLongOrNull("DEVICE_STORAGE_USED_BYTES", deviceInfoDataJsonData),
                        getLongOrNull("DEVICE_RAM_FREE_BYTES", deviceInfoDataJsonData),
                        getLongOrNull("DEVICE_RAM_USED_BYTES", deviceInfoDataJsonData)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $deviceInfoDataString"
                    null
                }
            }
            val lightSensorDataString = getStringOrNull("LIGHT_SENSOR", json)
            val lightSensorData = if (lightSensorDataString.isNullOrBlank()) {
                null
            } else {
                try {
                    val lightSensorDataJson = JSONObject(lightSensorDataString)
                    // light_acc goes through getIntOrNull and light through getFloat. Any
                    // JSONException raised while reading either is caught below like in the other
                    // sections, dropping the whole LightSensor.
                    LightSensor(
                        getIntOrNull("light_acc", lightSensorDataJson),
                        getFloat("light", lightSensorDataJson)
                    )
                } catch (e: JSONException) {
                    "Trying to parse invalid JSON: $lightSensorDataString"
                    null
                }
            }
            // IS_CONNECTED is an optional top-level Boolean? read straight from the outer object,
            // with no second parse.
            val isConnected = getBooleanOrNull("IS_CONNECTED", json)
            // The result takes the shared task fields from taskResult and every other value from
            // the locals above. Sections that failed or were absent are passed as null, and
            // networkConnectionType is passed as -1 when its key was missing.
            return ResultItem(
                id = taskResult.id,
                taskId = taskResult.taskId,
                taskName = taskResult.taskName,
                jobType = taskResult.jobType,
                dataEndpoint = taskResult.dataEndpoint,
                timeOfResult = taskResult.timeOfResult,
                deviceSdkInt = deviceSdkInt,
                appVersion = appVersion,
                clientVrsCode = clientVersionCode,
                dcVrsCode = dataDatabaseVersionCode,
                androidVrs = androidVersion,
                dbVrsCode = dbVersionCodeVersionLegacy,
                reportConfigRevision = reportConfigRevision,
                reportConfigId = reportConfigId,
                configHash = configHash,
                cohortId = cohortId,
                serviceState = serviceState,
                permissionState = permissionStateData,
                locationData = locationDataModel,
                locationSettings = locationSettingsModel,
                subscriptionsInfo = subscriptionsInfoModel,
                telephonyData = telephonyData,
                deviceSettings = deviceSettings,
                cellsInfo = cellSignalInfo,
                networkConnectionType = networkConnectionType,
                systemStatus = systemStatus,
                experimental = experimental,
                wifiStatus = wifiStatus,
                dhcpStatus = dhcpData,
                networkCapability = networkCapabilityData,
                batteryStatus = batteryInfo,
                cellInfoGsm = cellInfoGsm,
                cellInfoLte = cellInfoLte,
                cellInfoCdma = cellInfoCdma,
                cellInfoWcdma = cellInfoWcdma,
                simCarrier = simCarrier,
                lteReflection = lteReflectionData,
                screenStatus = screenStatusData,
                esimStatus = esimStatusData,
                signalStrengthFields = signalStrengthFields,
                telephonyDisplayInfo = telephonyDisplayInfoModel,
                lastPublicIp = lastPublicIpData2,
                dataUsage = dataUsage,
                physicalChannelConfig = physicalChannelConfig,
                elapsedRealTime = elapsedRealTime,
                audioMode = audioMode,
                deviceConnection = deviceConnection,
                deviceInfo = deviceInfodata,
                lightSensor = lightSensorData,
                isConnected = isConnected
            )
        }
    }

    /**
     * Writes a ResultItem into a flat JSONObject. The required scalars are always written. Each
     * section is written only when non-null, and always as JSON text rather than a nested object,
     * matching parseSnapshot's read-then-parse step for every key.
     */
    override fun toJson(serializableModel: Any?): JSONObject {
        // The cast throws if the argument is null or not a ResultItem. Once it succeeds,
        // serializableModel is smart-cast to ResultItem for the rest of the method.
        serializableModel as ResultItem
        // Starts from the object the base codec's toJson returns for the shared task fields. apply
        // adds this snapshot's keys to that same object, which is what the method returns.
        return ResultJsonCodec.toJson(serializableModel).put("app_version", serializableModel.appVersion).apply {
            put("device_sdk_int", serializableModel.deviceSdkInt)
            put("app_version", serializableModel.appVersion)
            put("CLIENT_VRS_CODE", serializableModel.clientVrsCode)
            put("DC_VRS_CODE", serializableModel.dcVrsCode)
            put("ANDROID_VRS", serializableModel.androidVrs)
            put("DB_VRS_CODE", serializableModel.dbVrsCode)
            put("REPORT_CONFIG_REVISION", serializableModel.reportConfigRevision)
            put("REPORT_CONFIG_ID", serializableModel.reportConfigId)
            put("CONFIG_HASH", serializableModel.configHash)
            put("COHORT_ID", serializableModel.cohortId)
            // A null section, or a null toJsonString result, leaves the key absent. parseSnapshot
            // then reads an absent key back as a null section.
            serializableModel.serviceState?.toJsonString()?.let { put("SERVICE_STATE", it) }
            serializableModel.permissionState?.toJsonString()?.let { put("PERMISSION_STATE", it) }
            serializableModel.locationData?.toJsonString()?.let { put("LOCATION_DATA", it) }
            // Built inline rather than through a model method. A non-null LocationSettings with
            // locationEnabled null gives "{}", which is not blank, so parseSnapshot rebuilds a
            // LocationSettings with a null field rather than a null section.
            serializableModel.locationSettings?.let { locationSettings ->
                JSONObject().apply {
                    locationSettings.locationEnabled?.let { put("location_enabled", it) }
                }.toString()
            }?.let { put("LOCATION_SETTINGS", it) }
            serializableModel.subscriptionsInfo?.toJsonString()?.let { put("SUBSCRIPTIONS", it) }
            serializableModel.telephonyData?.toJsonString()?.let { put("TELEPHONY_DATA", it) }
            // CELLS_INFO is written as the raw string it was read as.
            serializableModel.cellsInfo?.let { put("CELLS_INFO", it) }
            // When the model's value is null, the key is left out, and parseSnapshot's optInt
            // turns the missing key into -1.
            serializableModel.networkConnectionType?.let { put("NETWORK_CONNECTION_TYPE", it) }
            serializableModel.systemStatus?.toJsonString()?.let { put("SYSTEM_STATUS", it) }
            // EXPERIMENTAL is written as the raw string it was read as.
            serializableModel.experimental?.let { put("EXPERIMENTAL", it) }
            serializableModel.wifiStatus?.toJsonString()?.let { put("WIFI_STATUS", it) }
            serializableModel.dhcpStatus?.toJsonString()?.let { put("DHCP_STATUS", it) }
            serializableModel.networkCapability?.toJsonString()?.let { put("NETWORK_CAPABILITY", it) }
            serializableModel.batteryStatus?.toJsonString()?.let { put("BATTERY_STATUS", it) }
            serializableModel.cellInfoGsm?.toJsonString()?.let { put("CELL_INFO_GSM", it) }
            serializableModel.cellInfoLte?.toJsonString()?.let { put("CELL_INFO_LTE", it) }
            serializableModel.cellInfoCdma?.toJsonString()?.let { put("CELL_INFO_CDMA", it) }
            serializableModel.cellInfoWcdma?.toJsonString()?.let { put("CELL_INFO_WCDMA", it) }
            serializableModel.simCarrier?.toJsonString()?.let { put("SIM_CARRIER", it) }
            serializableModel.lteReflection?.toJsonString()?.let { put("LTE_REFLECTION", it) }
            // Only non-null flags are written. For example, isScreenOn = true with isScreenLocked
            // = null yields {"is_screen_on":true}, which parses back to the same two values.
            serializableModel.screenStatus?.let { screenStatus ->
                JSONObject().apply {
                    screenStatus.isScreenOn?.let { put("is_screen_on", it) }
                    screenStatus.isScreenLocked?.let { put("is_screen_locked", it) }
                }.toString()
            }?.let { put("SCREEN_STATUS", it) }
            serializableModel.esimStatus?.toJsonString()?.let { put("ESIM_STATUS", it) }
            serializableModel.deviceSettings?.toJsonString()?.let { put("DEVICE_SETTINGS", it) }
            serializableModel.signalStrengthFields?.toJsonString()?.let { put("SIGNAL_STRENGTH_FIELDS", it) }
            // Written through the model's toJsonString and read back by
            // DataUsage.DataUsageFactory.parse.
            serializableModel.dataUsage?.toJsonString()?.let { put("DATA_USAGE", it) }
            serializableModel.telephonyDisplayInfo?.toJsonString()?.let { put("TELEPHONY_DISPLAY_INFO", it) }
            serializableModel.lastPublicIp?.toJsonString()?.let { put("LAST_PUBLIC_IP", it) }
            // Follows the same inline pattern as SCREEN_STATUS: a null configString or timestamp
            // is omitted, and parseSnapshot reads the omitted value back as null.
            serializableModel.physicalChannelConfig?.let { physicalChannelConfig ->
                JSONObject().apply {
                    physicalChannelConfig.configString?.let { put("physical_channel_config_string", it) }
                    physicalChannelConfig.timestamp?.let { put("physical_channel_config_timestamp", it) }
                }.toString()
            }?.let { put("TELEPHONY_PHYSICAL_CHANNEL_CONFIG", it) }
            serializableModel.elapsedRealTime?.let { put("ELAPSED_REAL_TIME", it) }
            // Always written, because parseSnapshot reads AUDIO_MODE with getInt and fails without
            // it.
            put("AUDIO_MODE", serializableModel.audioMode)
            // This and the next two lines call toJsonString inside let instead of chaining with
            // ?.; a non-null model still ends up as a string under its key.
            serializableModel.deviceConnection?.let { put("DEVICE_CONNECTION", it.toJsonString()) }
            serializableModel.deviceInfo?.let { put("DEVICE_INFO", it.toJsonString()) }
            serializableModel.lightSensor?.let { put("LIGHT_SENSOR", it.toJsonString()) }
            serializableModel.isConnected?.let { put("IS_CONNECTED", it) }
        }
    }

    /**
     * Casts to JSONObject, which throws for null or any other type, and returns parseSnapshot's
     * result. A JSONException for a missing required key propagates to the caller.
     */
    override fun fromJson(json: Any?): ResultItem {
        return parseSnapshot(json as JSONObject)
    }
}
