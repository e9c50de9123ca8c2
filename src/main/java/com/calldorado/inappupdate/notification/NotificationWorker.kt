/*
 * Runs as a periodic background job that posts a high-priority reminder notification when an
 * in-app update is reported available. doWork first skips Sundays and any day on which
 * LAST_DISPLAYED already falls. It then registers updateListener, calls
 * InAppUpdateManager.initialize and blocks until that call returns. For an Available state the
 * listener logs an event, creates the channel and posts notification 1001, then unregisters
 * itself.
 */
package com.calldorado.inappupdate.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calldorado.c1o.sdk.framework.NotificationChannelHelper
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.inappupdate.InAppUpdatePreferences
import com.calldorado.inappupdate.InAppUpdateState
import com.calldorado.inappupdate.InAppUpdateType
import java.util.Calendar
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class NotificationWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Removes itself after the first state it sees, so a later Available state is ignored unless
     * that first state was already Available.
     */
    val updateListener: (InAppUpdateState) -> Unit = { updateState ->
        run {
            if (updateState is InAppUpdateState.Available) {
                Log.d("NotificationWorker", "In-App Update available. Showing notification.")
                val manager = InAppUpdateManager.getInstance()

                if (updateState.updateType == InAppUpdateType.FLEXIBLE)
                    manager.doraLogHelper.sendEventOnce("flexible_update_notification")
                else
                    manager.doraLogHelper.sendEventOnce("immediate_update_notification")

                // Reads the shared instance under the companion lock instead of calling
                // getInstance. If NotificationManager.initialize has not run, this throws, and the
                // listener's self-removal at its end is then skipped.
                val notificationManager = synchronized(NotificationManager) {
                    if (NotificationManager.instance == null) {
                        throw Exception("WorkerScheduler not initialized yet")
                    }
                    NotificationManager.instance!!
                }

                val appContext = notificationManager.context
                // Notification channels exist only from API 26, and recreating an existing channel
                // id does not reset settings the user changed.
                if (Build.VERSION.SDK_INT >= 26) {
                    val channelName = appContext.getString(2131952539)
                    val channel = NotificationChannelHelper.createChannel(channelName)
                    NotificationChannelHelper.applyChannelSettings(channel)
                    NotificationChannelHelper.applyChannelOptions(channel)
                    notificationManager.systemManager.createNotificationChannel(channel)
                }

                val icon = appContext.packageManager.getApplicationInfo(appContext.packageName, 0).icon
                val builder = NotificationCompat.Builder(appContext, "1001")
                    .setSmallIcon(icon)
                    .setAutoCancel(true)
                    .setContentTitle(appContext.getString(2131952539))
                    .setContentText(appContext.getString(2131952540))

                // 128 = PackageManager.GET_META_DATA
                val metaData = appContext.packageManager.getApplicationInfo(appContext.packageName, 128).metaData
                // Tapping opens the activity named by the manifest meta-data key. If the key or
                // metaData is missing, or the class cannot be loaded, contentIntent stays null and
                // the notification has no tap action.
                var contentIntent: PendingIntent? = null
                val activityName = metaData?.getString("com.calldorado.inappupdate.notification_activity", null)
                if (activityName != null) {
                    var activityClass: Class<*>? = null
                    try {
                        activityClass = appContext.classLoader.loadClass(activityName)
                    } catch (e: Exception) {
                        // Unknown activity: the notification is shown without a content intent
                    }
                    if (activityClass != null) {
                        val launchIntent = Intent(appContext, activityClass)
                        // NEW_TASK is needed to start an activity from a non-activity context, and
                        // CLEAR_TASK empties that task first so the activity opens on its own.
                        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        Log.d(
                            "NotificationManager",
                            "Intent to launch " + launchIntent + " action: " + launchIntent.action
                        )
                        // FLAG_IMMUTABLE is required from API 31, and request code 0 with
                        // UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
                        contentIntent = PendingIntent.getActivity(appContext, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                }

                val notification = builder.setContentIntent(contentIntent).setPriority(1).build()
                // Id 1001 replaces any earlier reminder, and cancelNotification removes it using
                // the same id.
                notificationManager.compat.notify(1001, notification)
            }

            InAppUpdateManager.getInstance().removeUpdateStateChangeListener(updateListener)
        }
    }

    override suspend fun doWork(): Result {
        Log.d("NotificationWorker", "Notification job started")

        val c = Calendar.getInstance()
        val dayOfWeek = c[Calendar.DAY_OF_WEEK]
        if (dayOfWeek == 1) {
            Log.d("NotificationWorker", "It is Sunday. Do not show notification")
            return Result.success()
        }

        val prefs = InAppUpdatePreferences(context)
        // With no stored value the default 0 maps to 1 January 1970, whose year never equals
        // today's, so the first run proceeds.
        val lastDisplayedTime = prefs.preferences.getLong("LAST_DISPLAYED", 0L)
        val lastDisplayed = Calendar.getInstance()
        lastDisplayed.timeInMillis = lastDisplayedTime
        val today = Calendar.getInstance()
        // Matching both year and day of year means the same calendar day: a value stored at 09:00
        // today and checked at 22:00 skips, while one stored at 23:59 yesterday passes.
        if (lastDisplayed[Calendar.YEAR] == today[Calendar.YEAR] &&
            lastDisplayed[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
        ) {
            Log.d("NotificationWorker", "Flexible update was denies today. Do not show notification")
            return Result.success()
        }

        // runBlocking plus await makes doWork wait until initialize returns. Errors are logged,
        // not rethrown, so every return path reports success and WorkManager does not retry.
        runBlocking {
            val scope = async {

                try {
                    val m = InAppUpdateManager.getInstance()
                    m.addUpdateStateChangeListener(updateListener)
                    m.initialize()
                } catch (e: Exception) {
                    Log.e("NotificationWorker", "Failed with error", e)
                    e.printStackTrace()
                }

            }

            scope.await()
        }


        return Result.success()

    }

}
