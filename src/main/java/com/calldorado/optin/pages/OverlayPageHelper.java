/*
 * Decides whether the overlay opt-in page appears. It uses the caller's permission list, the
 * current grant, the SYSTEM_ALERT_WINDOW manifest declaration, the app's target SDK and whether
 * the permission was requested before.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;

import java.util.ArrayList;

public class OverlayPageHelper {

    public static boolean shouldShowOverlayPage(Activity activity, ArrayList<OptinPermission> permissions) {
        PreferencesManager preferences = PreferencesManager.getInstance(activity);
        boolean permissionRequested = preferences.prefs.getBoolean("optin_overlay_requested", false);
        boolean shouldShow = false;
        boolean containsOverlay = permissions.contains(OptinPermission.OVERLAY);
        boolean overlayPermGranted = Settings.canDrawOverlays(activity);
        boolean hasPermissionInManifest = Utils.hasPermissionDeclared(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
        int targetApi = 0;
        try {
            // If the lookup fails, targetApi stays 0, which fails the M check, and the page is not
            // shown.
            targetApi = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).targetSdkVersion;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (containsOverlay && !overlayPermGranted && hasPermissionInManifest && targetApi >= Build.VERSION_CODES.M) {
            // From Android 10 the page shows again even after an earlier request, while below it
            // the stored optin_overlay_requested flag hides it. For example, on API 28 with the
            // permission not granted but already requested, the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !permissionRequested) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }
}
