/*
 * Every field is nullable, and toJsonString writes the snake_case keys the serializer reads back,
 * not the field names.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The SIGNAL_STRENGTH_FIELDS section of a device snapshot (TelemetrySnapshotSerializer): the signal strength; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class SignalStrengthFields(
    val gsmBitErrorRate: Int?,
    val gsmSignalStrength: Int?,
    val cdmaDbm: Int?,
    val cdmaEcio: Int?,
    val evdoDbm: Int?,
    val evdoEcio: Int?,
    val evdoSnr: Int?,
    val signalStrengthString: String?,
    val signalStrengthTime: Long?,
) {
    /**
     * A value is written only when it is non-null, so an all-null instance gives "{}". For
     * example, only cdmaDbm -90 gives {"cdma_dbm":-90}.
     */
    fun toJsonString(): String = JSONObject().apply {
        gsmBitErrorRate?.let { put("gsm_bit_error_rate", it) }
        gsmSignalStrength?.let { put("gsm_signal_strength", it) }
        cdmaDbm?.let { put("cdma_dbm", it) }
        cdmaEcio?.let { put("cdma_ecio", it) }
        evdoDbm?.let { put("evdo_dbm", it) }
        evdoEcio?.let { put("evdo_ecio", it) }
        evdoSnr?.let { put("evdo_snr", it) }
        signalStrengthString?.let { put("signal_strength_string", it) }
        signalStrengthTime?.let { put("signal_strength_time", it) }
    }.toString()
}
