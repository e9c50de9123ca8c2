/*
 * Holds a process-wide scheduler that enqueues NotificationWorker as unique periodic work,
 * repeating once per day. initialize must be called once with a context and a WorkManager before
 * getInstance is used. Until then getInstance throws, and a second initialize throws instead of
 * replacing the instance.
 */
package com.calldorado.inappupdate.notification

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class WorkerScheduler(val context: Context, val workManager: WorkManager) {
    /**
     * Enqueues the reminder worker once a day. An already enqueued one is kept.
     */
    fun scheduleNotificationWorker() {
        // Periodic work has no fixed time of day, so the worker's own Sunday and same-day checks
        // decide whether anything is shown.
        val request = PeriodicWorkRequest.Builder(NotificationWorker::class.java, 1, TimeUnit.DAYS).build()
        workManager.enqueueUniquePeriodicWork("InAppUpdateNotificationWorker", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: WorkerScheduler? = null

        fun getInstance(): WorkerScheduler {
            synchronized(this) {
                if (instance == null) {
                    throw Exception("WorkerScheduler not initialized yet")
                }
                return instance!!
            }
        }

        fun initialize(context: Context, workManager: WorkManager) {
            synchronized(this) {
                if (instance != null) {
                    throw Exception("WorkerScheduler already initialized")
                }
                instance = WorkerScheduler(context, workManager)
            }
        }
    }
}
