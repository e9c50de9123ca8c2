/*
 * Round-trips ResultItem snapshots through one TelemetrySnapshotSerializer instance, writing with
 * toJson and reading the same JSON object back with fromJson, then compares each populated section
 * by equality. The first test corrupts one section inside that same object and reads it again, so
 * the damaged read relies on the object returned by toJson being mutable and keyed by section. The
 * second test covers the sections the first leaves unset.
 */
package com.raltatia

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A device snapshot (the ResultItem a job stores) written by TelemetrySnapshotSerializer reads back
 * with its sections; a malformed section reads back as null without failing the rest.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetrySnapshotSerializerTest {
    @Test
    fun snapshotRoundTripsAndAMalformedSectionReadsAsNull() {
        // Nulls are deliberate: the read-back WifiStatus is compared with equals, so every field,
        // whether set or null, has to survive serialization.
        val wifi = WifiStatus("aa:bb:cc:dd:ee:ff", 5180, "net", false, null, -61, null, "COMPLETED", null, null, null, 1, 5180,
            null, null, -61, null, null, 12L, true, 6, null, 433, 433, null, 4, null, null, null)
        // Sections not named here keep their defaults, and only the sections set here are asserted
        // below.
        val snapshot = ResultItem(
            id = 7L, taskName = "task", jobType = "CORE", dataEndpoint = "endpoint", timeOfResult = 1000L, taskId = 3L,
            deviceSdkInt = "35", appVersion = "1.0", clientVrsCode = 12L, dcVrsCode = "2", androidVrs = "15", dbVrsCode = 4,
            reportConfigRevision = 5, reportConfigId = 6, configHash = "hash", cohortId = "cohort",
            serviceState = ServiceState2(false, "Operator", "24001", true, 0, null, null, null, 900L, null),
            locationData = DeviceLocation(10.0, 59.3, 18.0, 5.0, 200L, false, null, 990L, "fused"),
            wifiStatus = wifi, audioMode = 2,
            deviceConnection = DeviceConnection("connection-1", 500L),
            lightSensor = LightSensor(3, 120.5f),
        )
        val codec = TelemetrySnapshotSerializer()

        val json = codec.toJson(snapshot)
        val read = codec.fromJson(json)

        assertEquals(3L, read.taskId)
        assertEquals("cohort", read.cohortId)
        assertEquals(snapshot.serviceState, read.serviceState)
        assertEquals(wifi, read.wifiStatus)
        // A delta of 0.0 demands the exact double back, and the !! throws if fromJson drops the
        // location section.
        assertEquals(18.0, read.locationData!!.longitude!!, 0.0)
        assertEquals(200L, read.locationData!!.age)
        assertEquals(DeviceConnection("connection-1", 500L), read.deviceConnection)
        assertEquals(LightSensor(3, 120.5f), read.lightSensor)
        assertEquals(2, read.audioMode)

        // Replaces the SERVICE_STATE entry with text that stops partway through an object, so only
        // that section fails to parse on the next read.
        json.put("SERVICE_STATE", "{\"is_manual\": ")
        val damaged = codec.fromJson(json)
        assertNull(damaged.serviceState)
        assertEquals(wifi, damaged.wifiStatus)
    }

    @Test
    fun lastPublicIpAndDeviceInfoSectionsRoundTrip() {
        // lastPublicIp carries a single address plus a comma-joined list of two, so the list field
        // must come back as the same unsplit string.
        val snapshot = ResultItem(
            id = 8L, taskName = "task", jobType = "CORE", dataEndpoint = "endpoint", timeOfResult = 1000L, taskId = 3L,
            deviceSdkInt = "35", appVersion = "1.0", clientVrsCode = 12L, dcVrsCode = "2", androidVrs = "15", dbVrsCode = 4,
            reportConfigRevision = 5, reportConfigId = 6, configHash = "hash", cohortId = "cohort",
            lastPublicIp = LastPublicIp("203.0.113.7", "203.0.113.7,2001:db8::7", 900L),
            deviceInfo = DeviceInfo(1000L, 2000L, 300L, 400L),
        )
        val codec = TelemetrySnapshotSerializer()

        val read = codec.fromJson(codec.toJson(snapshot))

        assertEquals(snapshot.lastPublicIp, read.lastPublicIp)
        assertEquals(snapshot.deviceInfo, read.deviceInfo)
    }
}
