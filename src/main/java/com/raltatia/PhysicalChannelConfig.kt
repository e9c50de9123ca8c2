package com.raltatia

/**
 * The TELEPHONY_PHYSICAL_CHANNEL_CONFIG section of a device snapshot (TelemetrySnapshotSerializer): the physical channel configuration; a value not read is null.
 */
data class PhysicalChannelConfig(
    val configString: String?,
    val timestamp: Long?,
)
