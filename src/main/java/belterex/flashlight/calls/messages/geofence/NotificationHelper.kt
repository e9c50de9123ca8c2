/*
 * Posts a single high-priority notification for geofence transitions, but only when the
 * POST_NOTIFICATIONS check passes; otherwise it does nothing. On Android O and later it registers
 * the channel on every call before building, because a notification posted to an unregistered
 * channel is not shown there. Every post uses the same fixed id, so each one replaces the last.
 */
package belterex.flashlight.calls.messages.geofence

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.ultis.checkContextPermission

class NotificationHelper (val context: Context){

    fun showNotification(title: String, message: String) {
        // When this check is false, nothing is built or posted.
        if (context.checkContextPermission(android.Manifest.permission.POST_NOTIFICATIONS)) {

            val builder: Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channelId = context.getString(R.string.app_name)
                // The channel id is the literal "flash_free_location_channel", which must match
                // the id given to the builder below. The app name is only the channel name users
                // see. Registering an existing channel again is allowed by the platform.
                val channel = NotificationChannel(
                    "flash_free_location_channel",
                    channelId,
                    NotificationManager.IMPORTANCE_HIGH
                )
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)

            }

            builder = NotificationCompat.Builder(context, "flash_free_location_channel")
                .setContentTitle(title)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_flash_on)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setColor(context.resources.getColor(R.color.colorPrimaryDark))
                .setColorized(true)

                .build()


            val notificationManagerCompat = NotificationManagerCompat.from(context)
            // Fixed id 3500 means an exit posted after an enter replaces the enter notification
            // instead of adding a second one.
            notificationManagerCompat.notify(3500, builder)
        }
    }
}
