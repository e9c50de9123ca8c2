/*
 * The app key and migration version, paired with the SDK settings. Stored defaults are an empty
 * key and version 0.
 */
package com.elnezo.cuebiqsdk.models.settings

data class AppSettings(val appKey: String, val migrationVersion: Int)

data class Settings(val appSettings: AppSettings, val sdkSettings: SDKSettings)
