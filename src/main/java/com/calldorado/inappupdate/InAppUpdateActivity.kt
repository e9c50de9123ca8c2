/*
 * Base activity that runs the in-app update flow. After each start, a call to checkForUpdate
 * registers onUpdateStateChanged with the shared InAppUpdateManager and starts a check. The
 * listener turns each state into UI: Available launches the Play update flow for the chosen type,
 * Downloading shows or refreshes a progress snackbar, and Downloaded replaces it with a snackbar
 * whose action installs the update. Results of the launched flow come back through
 * onActivityResult, matched by each type's request code, and the listener is removed on stop.
 */
package com.calldorado.inappupdate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import belterex.flashlight.calls.messages.R
import com.calldorado.inappupdate.notification.NotificationManager
import com.google.android.play.core.install.model.ActivityResult

/**
 * The In-App update activity should be extended by any activity, which needs to check for updates.
 *
 * Every "onStart" allows the next [checkForUpdate] call to check for a new update.
 * Changes of the update state are handled in [onUpdateStateChanged], which shows the update
 * dialog and snack bars for the download progress and the installation.
 */
open class InAppUpdateActivity : AppCompatActivity(), InAppUpdateListener, DefaultLifecycleObserver {
    /**
     * Set by the subclass; while it is null, the Downloading and Downloaded states show nothing.
     */
    var snackbarContainer: ViewGroup? = null
    /**
     * Kept so later progress events update one snackbar instead of stacking new ones.
     */
    private var downloadSnackbar: Snackbar? = null
    private var installSnackbar: Snackbar? = null
    /**
     * Set on every onStart and cleared by checkForUpdate, so at most one check runs per start.
     */
    private var updateCheckPending: Boolean = false

    /**
     * Runs as the manager's listener from checkForUpdate until onStop removes it.
     */
    private fun onUpdateStateChanged(state: InAppUpdateState) {
        when (state) {
            is InAppUpdateState.Available -> {
                val manager = InAppUpdateManager.getInstance()
                val configuration = state.updateType

                // With no stored update info nothing is shown; the finally block clears it, so a
                // given info starts the flow at most once, even when the launch throws.
                manager.appUpdateInfo?.let {
                    try {
                        Log.d("InAppUpdateManager", "Showing In-App Update request dialog")

                        // The type is recorded on the manager before the dialog is shown.
                        manager.selectedType = configuration
                        if (configuration == InAppUpdateType.FLEXIBLE) {
                            manager.doraLogHelper.sendEventOnce("flexible_update_dialog")
                        } else {
                            manager.doraLogHelper.sendEventOnce("immediate_update_dialog")
                        }
                        // The request code of the type routes the flow's result to the matching
                        // branch of onActivityResult.
                        manager.manager.startUpdateFlowForResult(
                            it,
                            configuration.type,
                            this,
                            configuration.requestCode
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        Log.d(
                            "InAppUpdateManager",
                            "Starting in-app update failed with error: " + e.message
                        )
                    } finally {
                        manager.appUpdateInfo = null
                    }
                }
            }
            is InAppUpdateState.Downloading -> {
                val progress = state.progress
                snackbarContainer?.let { container ->
                    val text = getString(R.string.InAppUpdateDownloadingText) + " " + progress + "%"
                    val currentSnackbar = downloadSnackbar
                    // An existing snackbar only has its text view replaced.
                    if (currentSnackbar != null) {
                        currentSnackbar.view.findViewById<TextView>(R.id.text).text = text
                    } else {
                        val snackbar = Snackbar.make(text, container)
                        // Closing clears the reference, so the next progress event creates a fresh
                        // snackbar.
                        snackbar.setOnCloseClickListener {
                            if (downloadSnackbar != null && downloadSnackbar?.isShown == true) {
                                downloadSnackbar?.dismiss()
                                downloadSnackbar = null
                            }
                        }

                        snackbar.show()
                        downloadSnackbar = snackbar
                    }
                }
            }
            is InAppUpdateState.Downloaded -> {

                snackbarContainer?.let { container ->
                    if (downloadSnackbar != null && downloadSnackbar?.isShown == true) {
                        downloadSnackbar?.dismiss()
                        downloadSnackbar = null
                    }
                    val snackbarText =
                        getString(R.string.InAppUpdateDownloadedSnackText)
                    val snackbar = Snackbar.make(snackbarText, container)
                    snackbar.setOnCloseClickListener {
                        if (installSnackbar != null && installSnackbar?.isShown == true) {
                            installSnackbar?.dismiss()
                            installSnackbar = null
                        }
                    }
                    val snackView: View = snackbar.view

                    val snackbarActionText = snackView
                        .context
                        .getString(R.string.InAppUpdateDonwnloadedSnackAction)

                    // The action button is made visible only on this snackbar; a click dismisses
                    // it and asks the manager to complete the update.
                    val snackbarAction: Button = snackView.findViewById(R.id.snackbar_action)
                    snackbarAction.setOnClickListener {
                        if (installSnackbar != null && installSnackbar?.isShown == true) {
                            installSnackbar?.dismiss()
                            installSnackbar = null
                        }
                        InAppUpdateManager.getInstance().manager.completeUpdate()
                    }
                    snackbarAction.text = snackbarActionText
                    snackbarAction.visibility = View.VISIBLE
                    snackbar.show()
                    installSnackbar = snackbar
                }
            }
        }
    }

    /**
     * Subclasses call this; it does nothing unless onStart has run since the last call.
     */
    fun checkForUpdate() {
        if (!updateCheckPending) {
            return
        }
        updateCheckPending = false
        Log.d("InAppUpdateActivity", "Checking for update")
        val manager = InAppUpdateManager.getInstance()
        // The listener is registered before the check starts, so states produced by the check
        // reach it.
        manager.addUpdateStateChangeListener(::onUpdateStateChanged)
        manager.checkForUpdate()
    }

    /**
     * Catches the activity result of the download and installation progress
     */
    @SuppressLint("SwitchIntDef")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For the immediate flow, cancelling closes this activity. For the flexible flow, cancelling
        // records the time and cancels the notification.
        if (requestCode == InAppUpdateType.IMMEDIATE.requestCode) {
            // Immediate flow: a cancel finishes the activity, and a failure is logged once per
            // version code.
            when (resultCode) {
                // Success needs no action here.
                Activity.RESULT_OK -> {
                }
                Activity.RESULT_CANCELED -> {
                    Log.d("InAppUpdateActivity", "In-App update canceled. Closing app.")
                    finish()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    InAppUpdateManager.getInstance().doraLogHelper.sendEventOnce("immediate_update_failed")
                }
            }
        } else if (requestCode == InAppUpdateType.FLEXIBLE.requestCode) {
            // Flexible flow: a cancel stores the current time as the last display time and cancels
            // the notification.
            when (resultCode) {
                Activity.RESULT_OK -> {
                }
                Activity.RESULT_CANCELED -> {
                    val config = InAppUpdateManager.getInstance().configuration
                    config.setLastNotificationDisplayed(System.currentTimeMillis())
                    val workerScheduler = NotificationManager.getInstance()
                    workerScheduler.cancelNotification()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    InAppUpdateManager.getInstance().doraLogHelper.sendEventOnce("flexible_update_failed")
                }
            }
        }
    }

    /**
     * Called through the lifecycle observer added in onCreate, not as the activity's own onStart.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        updateCheckPending = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        // Each later start must call checkForUpdate again to re-register.
        InAppUpdateManager.getInstance().removeUpdateStateChangeListener(::onUpdateStateChanged)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        // Registering itself makes the DefaultLifecycleObserver callbacks above fire for this
        // activity.
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
        lifecycle.removeObserver(this)
    }
}
