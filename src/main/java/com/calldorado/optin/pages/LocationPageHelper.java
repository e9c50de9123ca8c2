/*
 * Decides whether the location page is shown, using the requested permission list, the manifest
 * declarations, stored preference flags and the runtime permission state. There are two rule sets:
 * one for users that Utils.isCaliforniaUser flags and one for everyone else. hasCoarseLocation and
 * isNeverAskAgain supply the runtime checks for the second set.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;

import java.util.ArrayList;

public class LocationPageHelper {

    public static boolean shouldShowLocationPage(Activity activity, ArrayList<OptinPermission> permissions) {

        // For flagged users the page shows only when LOCATION is requested, a coarse or fine
        // permission is declared, location_consent_given is false, and the CPRA limit does not
        // apply. That limit applies on API 30 or lower when cpra_limit_use_enabled is true, and
        // the runtime grant state is not consulted in this branch.
        if (Utils.isCaliforniaUser(activity)) {
            return !(!permissions.contains(OptinPermission.LOCATION) || !(
                    Utils.hasPermissionDeclared(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                            || Utils.hasPermissionDeclared(activity, Manifest.permission.ACCESS_FINE_LOCATION))
                    || (Utils.isCaliforniaUser(activity)// Cpra
                    && (Build.VERSION.SDK_INT) <= Build.VERSION_CODES.R
                    && PreferencesManager.getInstance(activity)
                    .getBool("cpra_limit_use_enabled", false))
                    || PreferencesManager.getInstance(activity)
                    .getBool("location_consent_given", false));
        }

        // Otherwise the page shows when LOCATION is requested and declared and either consent is
        // missing or the permission can still be asked. Example: consent given with coarse
        // location granted gives false; consent missing shows the page even when the permission is
        // granted.
        boolean consentMissing = !PreferencesManager.getInstance(activity).getBool("location_consent_given", false);
        // the permission can still be asked for while it is missing and not permanently denied
        boolean canStillAsk = !hasCoarseLocation(activity) && !isNeverAskAgain(activity);
        boolean showPageForUserRegion = consentMissing || canStillAsk;

        return permissions.contains(OptinPermission.LOCATION) && (
                Utils.hasPermissionDeclared(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || Utils.hasPermissionDeclared(activity, Manifest.permission.ACCESS_FINE_LOCATION))
                && showPageForUserRegion;
    }

    /**
     * Only the coarse permission is checked; a granted fine permission alone is not looked at
     * here.
     */
    public static boolean hasCoarseLocation(Activity activity) {


        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        Log.d("LocationPageHelper", "checkPermissions: Location: " + ContextCompat.checkSelfPermission(activity, permission));
        return (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Counts as permanently denied only when optin_location_requested is stored as false, the
     * permission is denied, and no rationale would be shown. An absent key reads as true, so the
     * result is false until the flag is written.
     */
    private static boolean isNeverAskAgain(Activity activity) {

        Log.d("LocationPageHelper", "isNeverAskAgain: " + !PreferencesManager.getInstance(activity).getBool("optin_location_requested", true) + "\n"
                + (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) + "\n"
                + !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
        return !PreferencesManager.getInstance(activity).getBool("optin_location_requested", true)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

}
