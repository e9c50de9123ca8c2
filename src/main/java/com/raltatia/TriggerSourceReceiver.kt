/*
 * Builds the IntentFilter for its receiver type and turns every matching broadcast into a
 * TriggerEvent for its source. Each ReceiverType maps to fixed platform actions, mostly pairs of
 * opposite states such as screen on and off. With a null source the receiver still matches
 * broadcasts but drops them.
 */
package com.raltatia

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.raltatia.sdk.data.receiver.ReceiverType

/** The receiver of one [ReceiverType]: hands each broadcast to its trigger source. */
class TriggerSourceReceiver(val receiverType: ReceiverType, val source: NetworkTrigger?) : ReceiverInstance() {

    override fun intentFilter(): IntentFilter = IntentFilter().apply {
        when (receiverType) {
            ReceiverType.SCREEN_STATE -> { addAction(Intent.ACTION_SCREEN_ON); addAction(Intent.ACTION_SCREEN_OFF) }
            ReceiverType.DEVICE_SHUTDOWN -> addAction(Intent.ACTION_SHUTDOWN)
            ReceiverType.POWER_STATE -> { addAction(Intent.ACTION_POWER_CONNECTED); addAction(Intent.ACTION_POWER_DISCONNECTED) }
            // Radio state covers both connectivity changes and Wi-Fi being switched on or off.
            ReceiverType.RADIO_STATE -> { addAction(ConnectivityManager.CONNECTIVITY_ACTION); addAction(WifiManager.WIFI_STATE_CHANGED_ACTION) }
            ReceiverType.BATTERY_STATE -> { addAction(Intent.ACTION_BATTERY_LOW); addAction(Intent.ACTION_BATTERY_OKAY) }
            ReceiverType.CALL_STATE -> addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            ReceiverType.WIFI_SCAN -> addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A null action becomes an empty string, so the source always gets a non-null action.
        source?.onEvent(TriggerEvent(intent.action ?: ""))
    }
}
