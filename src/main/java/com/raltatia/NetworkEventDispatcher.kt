package com.raltatia

import com.raltatia.sdk.domain.network.NetworkEvent
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor

/**
 * Receive Network events to perform actions appropriately
 */
class NetworkEventDispatcher(val executor: ThreadPoolExecutor) {

    var cellularSource: SdkEventSource? = null
    var wifiSource: SdkEventSource? = null
    var wifiStateSource: SdkEventSource? = null
    var connectivitySource: SdkEventSource? = null
    var connectivityChangeSource: SdkEventSource? = null

    /**
     * There is one pending task per event type. A new event of that type cancels the pending task,
     * so only the latest update runs.
     */
    var cellularConnectedTask: Future<*>? = null
    var wifiConnectedTask: Future<*>? = null
    var wifiOnOffTask: Future<*>? = null
    var connectivityStateTask: Future<*>? = null
    var connectivityChangeTask: Future<*>? = null

    /**
     * Schedule a command for any network events encountered
     * @param event Network event for which the operation should take place
     * @param future Previously scheduled task for this event, cancelled before scheduling again
     */
    fun scheduleEvent(event: NetworkEvent, future: Future<*>?): Future<*> {
        future?.let {
            "Cancelling event for $event"
            // cancel(true) may interrupt a task that is already running, not only one still
            // queued.
            future.cancel(true)
        }
        val j1 = Runnable { sourceOf(event)?.let { it.speedSample?.onTriggerChanged(it as NetworkTrigger, it.items) } }
        // The caller must store the returned Future so the next event of the same type can cancel
        // it.
        return executor.submit(j1)
    }

    /**
     * Handle network events (ex: regular state updates in Cellular, WiFi, or changes in Wi-Fi status) to appropriately reschedule actions for these changes.
     * @param event Network event for which the operation should take place
     */
    fun onEvent(event: NetworkEvent) {
        "Event received - $event"
        // Events not listed here are ignored and schedule nothing.
        when (event) {
            NetworkEvent.CELLULAR_CONNECTED_STATE_UPDATED -> cellularConnectedTask =
                scheduleEvent(event, cellularConnectedTask)
            NetworkEvent.WIFI_CONNECTED_STATE_UPDATED ->
                wifiConnectedTask = scheduleEvent(event, wifiConnectedTask)
            NetworkEvent.WIFI_ON_OFF -> wifiOnOffTask = scheduleEvent(event, wifiOnOffTask)
            NetworkEvent.CONNECTIVITY_STATE_UPDATED ->
                connectivityStateTask = scheduleEvent(event, connectivityStateTask)
            NetworkEvent.CONNECTIVITY_CHANGE_UPDATED ->
                connectivityChangeTask = scheduleEvent(event, connectivityChangeTask)
            else -> {}
        }
    }

    /** The source an event concerns. */
    fun sourceOf(event: NetworkEvent): SdkEventSource? = when (event) {
        NetworkEvent.CELLULAR_CONNECTED_STATE_UPDATED -> cellularSource
        NetworkEvent.WIFI_CONNECTED_STATE_UPDATED -> wifiSource
        NetworkEvent.WIFI_ON_OFF -> wifiStateSource
        NetworkEvent.CONNECTIVITY_STATE_UPDATED -> connectivitySource
        NetworkEvent.CONNECTIVITY_CHANGE_UPDATED -> connectivityChangeSource
    }
}
