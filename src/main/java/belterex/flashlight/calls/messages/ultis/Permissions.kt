/*
 * Decides, per Android version, which location and notification permissions to ask for, and either
 * asks the system directly or shows a dialog that can send the user to the app's details page in
 * Settings. Each branch reads the version getters, and the two check extensions at the end read
 * the current grant state. Location requests, and the Settings page opened for them, use request
 * code 120; notification Settings use 121. The calling activity therefore learns the outcome only
 * through its own permission and activity result callbacks. Every dialog is shown through the
 * given FragmentManager under the tag "LocationDialog", including the notification dialogs.
 */
package belterex.flashlight.calls.messages.ultis

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import com.calldorado.optin.OptinApi
import com.calldorado.optin.pages.NotificationPageHelper
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.locationpermission.BackgroundLocationDialog
import belterex.flashlight.calls.messages.locationpermission.LocationDialog
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FlashFreeLocationsActivity

object Permissions {
    /**
     * API 33 and up; each getter reads SDK_INT on every access instead of caching it.
     */
    val isAndroid13OrAbove: Boolean
        get() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }

    /**
     * API 31 and up.
     */
    val isAndroid12OrAbove: Boolean
        get() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        }
    /**
     * API 30 and up.
     */
    val isAndroid11OrAbove: Boolean
        get() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        }

    /**
     * API 29 and up, the first level where background location is a separate permission.
     */
    val isAndroid10OrAbove: Boolean
        get() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        }

    /**
     * On API 31 and up only the background grant is checked. On API 29 and 30 both fine and
     * background must be granted. Below 29 fine location alone decides.
     */
    fun hasAllLocationPermissions(context: Context): Boolean {
        return if (isAndroid12OrAbove) {
            context.checkContextPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else if (isAndroid10OrAbove
        ) {
            context.checkContextPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    && context.checkContextPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            context.checkContextPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices always report
     * true.
     */
    fun hasNotificationPermission(context: Context): Boolean {
        return if (isAndroid13OrAbove) {
            context.checkContextPermission(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            true
        }
    }
    /**
     * Explains why precise location is wanted and offers the next step. If the system would show a
     * rationale (the user denied before, but not permanently), the positive button opens the app
     * details Settings. Otherwise it asks for ACCESS_FINE_LOCATION directly. Either way the result
     * reaches the activity with code 120.
     */
    fun showNudgeUpgradeToFineLocation(
        activity: FlashFreeLocationsActivity,
        fragmentManager: FragmentManager,
    ) {
        // Stays null unless the rationale branch runs, so in the direct-request case the dialog
        // gets no negative button text.
        var cancelBtnTitle: String? = null
        val positiveBtnTitle: String?
        val onPositiveClick: () -> Unit


        // False both on a first request and after a permanent denial, true only after an ordinary
        // earlier denial.
        val shouldShowRationale =
            activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

        if (shouldShowRationale
        ) {
            cancelBtnTitle = activity.getString(R.string.flashlight_cancel)
            positiveBtnTitle = activity.getString(R.string.go_to_settings)
            onPositiveClick = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivityForResult(
                    intent,
                    120
                )
            }
        } else {
            positiveBtnTitle = activity.getString(R.string.allow)
            onPositiveClick = {
                activity.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    120
                )
            }
        }
        // Both branches assign positiveBtnTitle and onPositiveClick, which their val declarations
        // require before this use.
        val dialog = LocationDialog(
            title = activity.getString(R.string.transparent_permission),
            description = HtmlCompat.fromHtml(
                activity.getString(R.string.flashlight_what_we_need_to_collect),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ),
            negativeButtonText = cancelBtnTitle,
            positiveButtonText = positiveBtnTitle,
            onPositiveClicked = onPositiveClick,
        )
        dialog.show(fragmentManager, "LocationDialog")
    }



    /**
     * The settings button either requests ACCESS_BACKGROUND_LOCATION in place or opens the app
     * details page, and cancel runs onResultCallback. The choice is fixed when the dialog is
     * built, not when the button is clicked.
     */
    fun showBackgroundLocationDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        onResultCallback: () -> Unit,
    ) {
        // A grant of either coarse or fine location counts as foreground access here.
        val hasForegroundLocation =
            activity.checkActivityPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    || activity.checkActivityPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

        val showBackgroundLocationRationle =
            activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

        // Example: with a rationale due and fine granted, showSettings is false and the button
        // asks the system. On a first ask (rationale false) or with no foreground grant, it is
        // true and the Settings page opens.
        val showSettings = !showBackgroundLocationRationle || !hasForegroundLocation

        val permissionsToRequest = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)


        BackgroundLocationDialog(onSettingsClicked = {
            if (!showSettings) {
                activity.requestPermissions(permissionsToRequest, 120)
            } else {

                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivityForResult(
                    intent,
                    120
                )
            }
        }, onCancelClicked = onResultCallback).show(fragmentManager, "LocationDialog")
    }


    /**
     * Picks a flow by version. API 30 and up goes through showBackgroundLocationDialog, API 29
     * asks for fine and background together, and older versions ask only for fine.
     * onResultCallback may be null and is passed only to the dialogs' cancel or negative handlers.
     * A system request reports back solely through code 120.
     */
    fun requestLocationPermission(
        activity: Activity,
        fragmentManager: FragmentManager,
        onResultCallback: (() -> Unit)?,
    ) {
        when {
            isAndroid12OrAbove -> {
                showBackgroundLocationDialog(
                    activity = activity,
                    fragmentManager = fragmentManager,
                    onResultCallback = { onResultCallback?.invoke() }
                )
            }


            // API 30 takes the same path as API 31 and up.
            isAndroid11OrAbove -> {
                showBackgroundLocationDialog(
                    activity = activity,
                    fragmentManager = fragmentManager,
                    onResultCallback = { onResultCallback?.invoke() }
                )
            }

            isAndroid10OrAbove -> {

                // Request Location and background permissions
                val permissionsToRequest = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                // Despite its name this holds the negation: it is true when no rationale is due,
                // that is, on a first request or after a permanent denial. In that case the
                // settings dialog replaces the system prompt.
                val shouldShowRationale =
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        .not()

                if (shouldShowRationale
                ) {
                    BackgroundLocationDialog(onSettingsClicked = {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivityForResult(
                            intent,
                            120
                        )

                    }, onCancelClicked = {
                        onResultCallback?.invoke()
                    }).show(fragmentManager, "LocationDialog")
                } else {
                    // Reached only when a rationale is due, and fine and background are requested
                    // in one call.
                    activity.requestPermissions(
                        permissionsToRequest,
                        120
                    )
                }
            }

            else -> {
                // Below API 29 only fine location is involved.
                val shouldShowRationale =
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                // With no rationale due, the dialog explains and offers Settings; otherwise the
                // system prompt is shown again.
                if (
                    shouldShowRationale.not()
                ) {

                    val title = activity.getString(R.string.aa_location_permission)
                    // Formats R.string.loc_perm_description with the text of R.string.photo_recap
                    // as its argument and parses the result as HTML.
                    val message = activity.getFormattedHtml(
                        R.string.loc_perm_description,
                        R.string.photo_recap
                    )
                    LocationDialog(
                        title = title,
                        description = message,
                        negativeButtonText = activity.getString(R.string.flashlight_cancel),
                        positiveButtonText = activity.getString(R.string.go_to_settings),
                        onNegativeClicked = { onResultCallback?.invoke() },
                        onPositiveClicked = {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            activity.startActivityForResult(
                                intent,
                                120
                            )
                        }
                    ).show(fragmentManager, "LocationDialog")
                } else {
                    activity.requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                        ),
                        120
                    )
                }
            }
        }
    }

    /**
     * When NotificationPageHelper reports a permanent denial, a dialog's positive button opens the
     * app details Settings with code 121. Otherwise the request goes straight to OptinApi with no
     * dialog. onResultCallback runs only from the negative button.
     */
    fun showNotificationPermissionDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        onResultCallback: (() -> Unit)?,
    ) {
        if (NotificationPageHelper.isNotificationPermanentlyDenied(activity)) {
            LocationDialog(
                title = activity.getString(R.string.aa_notification_permission),
                description = activity.getString(R.string.aa_allow_notification_permission_desc),
                negativeButtonText = activity.getString(R.string.flashlight_cancel),
                positiveButtonText = activity.getString(R.string.not_now),
                onNegativeClicked = onResultCallback,
                onPositiveClicked = {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivityForResult(
                        intent,
                        121
                    )
                }
            ).show(
                fragmentManager, "LocationDialog"
            )

        } else {
            OptinApi.Permission.requestNotificationPermission(activity)
        }

    }

    /**
     * Unlike showNotificationPermissionDialog, this always shows a dialog first. The
     * permanent-denial state is read once, when the dialog is built, and it decides both the
     * positive label and whether the click opens Settings (code 121) or asks through OptinApi.
     */
    fun showNotificationDialogForExistingUser(
        activity: Activity, fragmentManager: FragmentManager, onResultCallback: (() -> Unit)?,
    ) {

        val isNotificationPermanentlyDenied =
            NotificationPageHelper.isNotificationPermanentlyDenied(activity)

        val positiveButtonText = if (isNotificationPermanentlyDenied) {
            activity.getString(R.string.not_now)
        } else {
            activity.getString(R.string.flashlight_location_permission_to_enable)
        }

        LocationDialog(
            title = activity.getString(R.string.aa_notification_permission),
            description = activity.getString(R.string.flashlight_allow_notification_desc),
            negativeButtonText = activity.getString(R.string.flashlight_cancel),
            positiveButtonText = positiveButtonText,
            onNegativeClicked = onResultCallback,
            onPositiveClicked = {
                if (isNotificationPermanentlyDenied) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivityForResult(
                        intent,
                        121
                    )
                } else {
                    OptinApi.Permission.requestNotificationPermission(activity)
                }
            }
        ).show(
            fragmentManager, "LocationDialog"
        )


    }

    /**
     * Makes the same rationale decision as showNudgeUpgradeToFineLocation but accepts any
     * Activity. When no rationale is due it shows no dialog and requests ACCESS_FINE_LOCATION
     * directly. With a rationale, the positive button opens Settings with code 120 and the
     * negative button runs onResultCallback.
     */
    fun showUpgradeToFineLocationDialog(
        activity: Activity, fragmentManager: FragmentManager, onResultCallback: (() -> Unit)?,
    ) {


        val shouldShowRationale =
            activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

        if (shouldShowRationale
        ) {
            LocationDialog(
                title = activity.getString(R.string.transparent_permission),
                description = HtmlCompat.fromHtml(
                    activity.getString(R.string.flashlight_what_we_need_to_collect),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ),
                negativeButtonText = activity.getString(R.string.flashlight_cancel),
                positiveButtonText = activity.getString(R.string.go_to_settings),
                onNegativeClicked = onResultCallback,
                onPositiveClicked = {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivityForResult(
                        intent,
                        120
                    )
                }
            ).show(
                fragmentManager, "LocationDialog"
            )
        } else {
            activity.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                120
            )
        }
    }

}

/**
 * True only when the result equals PERMISSION_GRANTED; this is the same check as
 * checkContextPermission, with an Activity receiver.
 */
fun Activity.checkActivityPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Any result other than PERMISSION_GRANTED, including a denial, gives false.
 */
fun Context.checkContextPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}
