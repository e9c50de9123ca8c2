/*
 * Each call fetches the provider's settings afresh and returns their latency or speed-test config,
 * whatever connection is given.
 */
package com.raltatia

/** Gives the latency test the settings it runs with for a connection: the current settings' latency config. */
class ConfigResolver(val settingsProvider: SettingsProvider) {
    fun resolve(connectionInfo: String?): LatencyConfig = settingsProvider.getSettings().latencyConfig
    fun resolveSpeedTest(connectionInfo: String?): SpeedTestConfig = settingsProvider.getSettings().speedTestConfig
}
