/*
 * Builds a high-importance notification channel under the fixed id "1001" and turns on its badge
 * and vibration.
 */
package com.calldorado.c1o.sdk.framework

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Builds the channel "1001" of the in-app update reminder notification (API 26 and later).
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelHelper {
    @JvmStatic
    fun createChannel(channelName: String): NotificationChannel =
        NotificationChannel("1001", channelName, NotificationManager.IMPORTANCE_HIGH)

    @JvmStatic
    fun applyChannelSettings(channel: NotificationChannel) {
        channel.setShowBadge(true)
    }

    @JvmStatic
    fun applyChannelOptions(channel: NotificationChannel) {
        channel.enableVibration(true)
    }
}
