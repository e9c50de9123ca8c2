package com.raltatia

/**
 * The SCREEN_STATUS section of a device snapshot (TelemetrySnapshotSerializer): the screen; a value not read is null.
 */
data class ScreenStatus(
    val isScreenOn: Boolean?,
    val isScreenLocked: Boolean?,
)
