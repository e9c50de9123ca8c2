/*
 * Holds the light reading and its accuracy; toJsonString skips null fields, so only values that
 * were read appear as light_acc and light.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The LIGHT_SENSOR section of a device snapshot (TelemetrySnapshotSerializer): the light sensor's reading and accuracy; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class LightSensor(
    val lightAccuracy: Int?,
    val light: Float?,
) {
    fun toJsonString(): String = JSONObject().apply {
        lightAccuracy?.let { put("light_acc", it) }
        light?.let { put("light", it) }
    }.toString()
}
