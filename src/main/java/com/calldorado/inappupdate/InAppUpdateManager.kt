/*
 * Turns the stored partner JSON into two flags, immediate and flexible. Each flag is true only
 * when its flow is enabled and the installed version code lies in that flow's range. The flags go
 * with Play's update info to AppUpdateSuccessListener. Download progress returns through the
 * registered InstallStateListener to notifyInstallState, which sends Downloading and Downloaded
 * states to every state listener. The companion holds the single shared manager.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.WorkManager
import com.calldorado.inappupdate.notification.NotificationManager
import com.calldorado.inappupdate.notification.WorkerScheduler
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.google.gson.JsonParser

/**
 * Checks Play for an update of this app and hands the result to its state listeners as
 * [InAppUpdateState]. Which flow may be offered comes from the partner configuration
 * ([InAppUpdateConfig], stored as JSON in [InAppUpdatePreferences]) and the installed version code.
 */
class InAppUpdateManager(
    val context: Context,
    var manager: AppUpdateManager
) {
    @JvmField
    var appUpdateInfo: AppUpdateInfo? = null
    var selectedType: InAppUpdateType? = null
    val configuration = InAppUpdatePreferences(context)
    /**
     * Read once, when the manager is made, and used for every range check.
     */
    val versionCode: Long = PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0)
    )
    val doraLogHelper = InAppUpdateLogHelper(context, versionCode)
    @JvmField
    val stateListeners: MutableList<(InAppUpdateState) -> Unit> = java.util.concurrent.CopyOnWriteArrayList()
    private val installStateListener = InstallStateListener(this)
    private var installListenerRegistered = false

    /**
     * Registers the install-state listener once, then checks for an update.
     */
    fun initialize() {
        // Guarded, so repeated calls on one manager register the install listener only once and
        // just run the check again.
        synchronized(this) {
            if (!installListenerRegistered) {
                manager.registerListener(installStateListener)
                installListenerRegistered = true
            }
        }
        checkForUpdate()
    }

    /**
     * Fetches the update info. Without a valid configuration neither flow is offered, but a
     * running or finished download is still reported.
     */
    fun checkForUpdate() {
        var immediate = false
        var flexible = false
        try {
            val json = configuration.getConfig()
            if (json != null) {
                val config = InAppUpdateConfig(versionCode, JsonParser.parseString(json))
                // The bounds are inclusive. With version code 120, immediateMinVersion 100 and
                // immediateMaxVersion 120, immediate is true if enableImmediate is set.
                immediate = config.enableImmediate &&
                    versionCode >= config.immediateMinVersion && versionCode <= config.immediateMaxVersion
                flexible = config.enableFlexible &&
                    versionCode >= config.flexibleMinVersion && versionCode <= config.flexibleMaxVersion
            }
        } catch (e: Exception) {
            // A parse error is only logged at debug level, and the update info is still requested.
            Log.d("InAppUpdateManager", "Invalid In-App Update configuration: " + e.message)
        }
        manager.appUpdateInfo.addOnSuccessListener(AppUpdateSuccessListener(this, immediate, flexible))
    }

    fun notifyInstallState(installState: InstallState, listeners: List<(InAppUpdateState) -> Unit>) {
        when (installState.installStatus()) {
            InstallStatus.DOWNLOADING -> {
                // Both counts become Double, so the fraction is not cut to 0. For example, 3,000
                // of 10,000 bytes gives 0.3 and progress 30.
                val fraction = installState.bytesDownloaded().toDouble() / installState.totalBytesToDownload()
                // The cap keeps progress at 100 at most. A total of 0 gives Infinity, which the
                // cap turns into 100. If nothing was downloaded either, the result is NaN, which
                // becomes 0.
                val progress = minOf((fraction * 100).toInt(), 100)
                listeners.forEach { it.invoke(InAppUpdateState.Downloading(progress)) }
            }
            // Other statuses, such as installing or failed, reach no listener.
            InstallStatus.DOWNLOADED -> listeners.forEach { it.invoke(InAppUpdateState.Downloaded) }
        }
    }

    fun addUpdateStateChangeListener(listener: (InAppUpdateState) -> Unit) {
        stateListeners.add(listener)
    }

    fun removeUpdateStateChangeListener(listener: (InAppUpdateState) -> Unit) {
        stateListeners.remove(listener)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: InAppUpdateManager? = null

        /**
         * Throws until initialize has run.
         */
        fun getInstance(): InAppUpdateManager {
            synchronized(this) {
                if (instance == null) {
                    throw Exception("InAppUpdateManager not initialized yet")
                }
                return instance!!
            }
        }

        /**
         * Called from the application's onCreate, after WorkManager is initialised: makes the
         * manager, the notification manager and the worker scheduler, enqueues the daily reminder
         * worker and runs the first check.
         */
        @JvmOverloads
        fun initialize(context: Context, appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)) {
            val appContext = context.applicationContext
            // The instance is published first, so getInstance works from here on, before the first
            // check starts.
            val manager = synchronized(this) {
                InAppUpdateManager(appContext, appUpdateManager).also { instance = it }
            }
            // Each shared singleton is made only if absent, under its own lock. A second
            // initialize keeps the existing singletons, while the manager itself is replaced.
            synchronized(NotificationManager) {
                if (NotificationManager.instance == null) {
                    NotificationManager.initialize(appContext)
                }
            }
            synchronized(WorkerScheduler) {
                if (WorkerScheduler.instance == null) {
                    WorkerScheduler.initialize(appContext, WorkManager.getInstance(appContext))
                }
            }
            WorkerScheduler.getInstance().scheduleNotificationWorker()
            // Runs last, after the reminder worker is enqueued.
            manager.initialize()
        }
    }
}
