/*
 * Decides whether the notification page is shown. It shows only when NOTIFICATION is in the
 * requested list, the notification permission is neither effectively granted nor permanently
 * denied, and drawing overlays is not permitted.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;

import java.util.ArrayList;

public class NotificationPageHelper {
    public static boolean shouldShowNotificationPage(Activity activity , ArrayList<OptinPermission> permissions) {

            if (permissions.contains(OptinPermission.NOTIFICATION)) {
                Log.d("NotificationPageHelper", "checkPermissions: Location");

                // Holds whether POST_NOTIFICATIONS is effectively granted: always true below API
                // 33, where that permission needs no runtime grant, so the page never shows there.
                boolean locationPermission =
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                // Any one of the three conditions hides the page. Example: API 34 with the
                // permission denied but not permanently and no overlay permission makes all three
                // false, so the page shows.
                boolean screenShown = locationPermission
                        || isNotificationPermanentlyDenied(activity)
                        ||  Settings.canDrawOverlays(activity);

                return !screenShown;
            }


        return false;
     }

    /**
     * Uses the same rule as the location helper: the stored optin_notification_requested flag must
     * be false, with an absent key read as true, the permission must be denied, and no rationale
     * may be due.
     */
    public static boolean isNotificationPermanentlyDenied(Activity activity) {
        return !PreferencesManager.getInstance(activity).getBool("optin_notification_requested", true) &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
    }
}
