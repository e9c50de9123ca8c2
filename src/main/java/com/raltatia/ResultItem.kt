/*
 * One class serves both a device snapshot and a measurement sample: every snapshot field has a
 * default, so a sample needs only the common fields, server and latencies, and toMap merges the
 * serializer's output with writeJson's two keys.
 */
package com.raltatia

import org.json.JSONObject

/**
 * A device snapshot (TelemetrySnapshotSerializer reads and writes it): the common fields, the
 * versions and report configuration, and the device's sections (null when not taken). A
 * measurement sample is stored as one too, with its [server] and round trip times (ms); a sample
 * takes no snapshot, so its versions stay empty (0) and its sections null.
 */
class ResultItem(
    override val id: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val server: String? = null,
    val latencies: List<Float> = emptyList(),
    override val taskId: Long = 0L,
    val deviceSdkInt: String = "",
    val appVersion: String = "",
    val clientVrsCode: Long = 0L,
    val dcVrsCode: String = "",
    val androidVrs: String = "",
    val dbVrsCode: Int = 0,
    val reportConfigRevision: Int = 0,
    val reportConfigId: Int = 0,
    val configHash: String = "",
    val cohortId: String = "",
    val serviceState: ServiceState2? = null,
    val permissionState: PermissionState? = null,
    val locationData: DeviceLocation? = null,
    val locationSettings: LocationSettings? = null,
    val subscriptionsInfo: SubscriptionsInfo? = null,
    val telephonyData: TelephonyData? = null,
    val deviceSettings: DeviceSettings? = null,
    val cellsInfo: String? = null,
    val networkConnectionType: Int? = null,
    val systemStatus: SystemStatus? = null,
    val experimental: String? = null,
    val wifiStatus: WifiStatus? = null,
    val dhcpStatus: DhcpStatus? = null,
    val networkCapability: NetworkCapability? = null,
    val batteryStatus: BatteryStatus? = null,
    val cellInfoGsm: CellInfoGsm? = null,
    val cellInfoLte: CellInfoLte? = null,
    val cellInfoCdma: CellInfoCdma? = null,
    val cellInfoWcdma: CellInfoWcdma? = null,
    val simCarrier: SimCarrier? = null,
    val lteReflection: LteReflection? = null,
    val screenStatus: ScreenStatus? = null,
    val esimStatus: EsimStatus? = null,
    val signalStrengthFields: SignalStrengthFields? = null,
    val telephonyDisplayInfo: TelephonyDisplayInfo2? = null,
    val lastPublicIp: LastPublicIp? = null,
    val dataUsage: DataUsage? = null,
    val physicalChannelConfig: PhysicalChannelConfig? = null,
    val elapsedRealTime: Long? = null,
    val audioMode: Int = 0,
    val deviceConnection: DeviceConnection? = null,
    val deviceInfo: DeviceInfo? = null,
    val lightSensor: LightSensor? = null,
    val isConnected: Boolean? = null,
) : Job2() {
    /** The item as a map of its JSON keys: the snapshot's and the sample's. */
    fun toMap(): Map<String, Any?> {
        // The serializer fills the JSON first; writeJson then puts server and latencies, replacing
        // any keys of the same name.
        val json = TelemetrySnapshotSerializer().toJson(this)
        writeJson(json)
        // Values are taken as the JSON holds them, and the map follows the JSON's key iteration
        // order.
        return json.keys().asSequence().associateWith { json.get(it) }
    }

    override fun writeJson(json: JSONObject) {
        // A null server removes the key, since org.json's put drops null values.
        json.put("server", server)
        // Joined with commas and no spaces, e.g. [12.5, 30.0] gives "12.5,30.0"; an empty list
        // gives an empty string, never null.
        json.put("latencies", latencies.joinToString(","))
    }
}
