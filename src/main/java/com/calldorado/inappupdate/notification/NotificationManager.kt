/*
 * Keeps one process-wide instance that bundles a context with the compat and platform notification
 * managers, so the reminder worker and cancelNotification use the same objects. initialize must
 * run once before any getInstance call. Until then getInstance throws, and a second initialize
 * throws rather than replacing the instance. Both companion methods lock the companion object,
 * which is the same lock the worker takes when it reads instance directly.
 */
package com.calldorado.inappupdate.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

class NotificationManager(
    val context: Context,
    val compat: NotificationManagerCompat,
    val systemManager: android.app.NotificationManager
) {
    /**
     * Removes the reminder notification (id 1001) the worker showed.
     */
    fun cancelNotification() {
        compat.cancel(1001)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: NotificationManager? = null

        /**
         * Throws until initialize has run.
         */
        fun getInstance(): NotificationManager {
            synchronized(this) {
                if (instance == null) {
                    throw Exception("NotificationManager not initialized yet")
                }
                return instance!!
            }
        }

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
