/*
 * Holds the version code plus the on/off switches and version ranges for the immediate and
 * flexible update types, built directly or read from a JSON config object. The init block rejects,
 * by throwing, an enabled range whose minimum exceeds its maximum, and, when both types are
 * enabled, an immediate range that reaches past the flexible minimum.
 */
package com.calldorado.inappupdate

import com.google.gson.JsonElement

/**
 * Data class for the in-app update configuration
 */
data class InAppUpdateConfig(val versionCode: Long,
                             val enableImmediate: Boolean,
                             val immediateMinVersion: Long,
                             val immediateMaxVersion: Long,
                             val enableFlexible: Boolean,
                             val flexibleMinVersion: Long,
                             val flexibleMaxVersion: Long,
                             val flexibleDurationHours: Int) {

    init {
        if (enableImmediate && immediateMinVersion > immediateMaxVersion) {
            throw Exception("Invalid version range.")
        }
        if (enableFlexible && flexibleMinVersion > flexibleMaxVersion) {
            throw Exception("Invalid version range.")
        }
        // Example: immediate 1..5 with flexible 6..10 passes; with flexible starting at 4 it
        // throws. Equal bounds such as 5 and 5 pass.
        if (enableImmediate && enableFlexible && immediateMaxVersion > flexibleMinVersion) {
            throw Exception("Invalid version range.")
        }
    }
    companion object {

    }

    /**
     * Each key must be present with the right type, or the JSON accessors fail.
     */
    constructor(versionCode: Long, partnerConfig: JsonElement) : this(
        versionCode,
        partnerConfig.asJsonObject.get("enableImmediate").asBoolean,
        partnerConfig.asJsonObject.get("immediateMinVersion").asLong,
        partnerConfig.asJsonObject.get("immediateMaxVersion").asLong,
        partnerConfig.asJsonObject.get("enableFlexible").asBoolean,
        partnerConfig.asJsonObject.get("flexibleMinVersion").asLong,
        partnerConfig.asJsonObject.get("flexibleMaxVersion").asLong,
        partnerConfig.asJsonObject.get("flexibleDurationHours").asInt
    )
}
