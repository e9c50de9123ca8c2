package com.calldorado.inappupdate.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Holds the compat and framework notification managers for one context. The worker reads them
 * through instance.
 */
class NotificationManager(
    val context: Context,
    val compat: NotificationManagerCompat,
    val systemManager: android.app.NotificationManager
) {
    companion object {
        @Volatile
        var instance: NotificationManager? = null

        /**
         * A second call throws. The check and the assignment share one lock, so two concurrent
         * calls cannot both create an instance.
         */
        fun initialize(context: Context) {
            synchronized(this) {
                if (instance != null) {
                    throw Exception("NotificationManager already initialized")
                }
                val compat = NotificationManagerCompat.from(context)
                val systemManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
                instance = NotificationManager(context, compat, systemManager)
            }
        }
    }
}
