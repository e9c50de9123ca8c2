/*
 * One constant per network change that can lead to a scheduled update, covering cellular, Wi-Fi
 * and connectivity changes.
 */
package com.raltatia.sdk.domain.network

/** The network changes NetworkEventDispatcher schedules an update for. */
enum class NetworkEvent {
    CELLULAR_CONNECTED_STATE_UPDATED,
    WIFI_CONNECTED_STATE_UPDATED,
    WIFI_ON_OFF,
    CONNECTIVITY_STATE_UPDATED,
    CONNECTIVITY_CHANGE_UPDATED
}
