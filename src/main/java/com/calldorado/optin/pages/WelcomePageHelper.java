/*
 * Static checks that decide whether the welcome page, and each permission it asks for, still needs
 * to be shown. shouldShowPermissionsPage combines unaccepted terms with the per-permission checks.
 * Each of those checks needs the permission to be in the caller's list, not granted and not
 * permanently denied. isPermanentlyDenied combines stored flags with the platform's rationale
 * check, and isDefaultSmsApp separately reports whether this app holds the SMS role.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;

import java.util.ArrayList;

public class WelcomePageHelper {

    private static final String TAG = "WelcomePageHelper";

    public static boolean shouldShowPermissionsPage(Activity activity, ArrayList<OptinPermission> permissions) {
        Log.d(TAG, "shouldShow: terms accepted: " + Utils.hasAcceptedTerms(activity) + "\n calllog: " + shouldShowCallLogPermission(activity,
                permissions) + "\nphone: " + shouldShowPhonePermission(activity, permissions) + "\ncontact: " + shouldShowContactsPermission(
                activity,
                permissions));
        // This short-circuits, so with unaccepted terms the permission checks are skipped. For
        // example, with terms accepted, phone granted and contacts listed but not granted, the
        // result is true through the contacts check.
        return !Utils.hasAcceptedTerms(activity) ||
                shouldShowCallLogPermission(activity, permissions) ||
                shouldShowPhonePermission(activity, permissions) ||
                shouldShowContactsPermission(activity, permissions);
    }

    public static boolean shouldShowPhonePermission(Activity activity, ArrayList<OptinPermission> permissions) {
        Log.d(TAG, "shouldShowPhone: granted: " + hasPermission(activity,
                Manifest.permission.READ_PHONE_STATE) + "\nneverask: " + isPermanentlyDenied(activity,
                Manifest.permission.READ_PHONE_STATE));
        return permissions.contains(OptinPermission.PHONE_STATE) &&
                !hasPermission(activity, Manifest.permission.READ_PHONE_STATE) &&
                !isPermanentlyDenied(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean shouldShowContactsPermission(Activity activity, ArrayList<OptinPermission> permissions) {
        return permissions.contains(OptinPermission.CONTACTS) && !hasPermission(activity,
                Manifest.permission.READ_CONTACTS) && !isPermanentlyDenied(activity,
                Manifest.permission.READ_CONTACTS);
    }

    public static boolean shouldShowCallLogPermission(Activity activity, ArrayList<OptinPermission> permissions) {
        // Call log is the only check that also requires the permission to be declared in the
        // manifest.
        return permissions.contains(OptinPermission.CALL_LOG) &&
                Utils.hasPermissionDeclared(activity,
                        Manifest.permission.READ_CALL_LOG) &&
                !hasPermission(activity, Manifest.permission.READ_CALL_LOG) &&
                !isPermanentlyDenied(activity, Manifest.permission.READ_CALL_LOG);
    }

    /**
     * A permission counts as permanently denied only when all three conditions hold. The welcome
     * request must have been made before, the stored WelcomePage_<permission>_UserDismissed flag
     * must be set, and the platform must no longer ask for a rationale, which after an earlier
     * request means the user chose not to be asked again.
     */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {

        boolean requestedBefore = PreferencesManager.getInstance(activity).prefs.getBoolean("optin_welcome_requested", false);
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        boolean isUserDismissed = PreferencesManager.getInstance(activity).prefs.getBoolean("WelcomePage_" + permission + "_UserDismissed", false);

        return isUserDismissed && requestedBefore && !shouldShowRationale;
    }

    public static boolean hasPermission(Context context, String permission) {
        // An undeclared READ_CALL_LOG counts as granted, so callers never ask for a permission the
        // manifest cannot give.
        if (permission.equals(Manifest.permission.READ_CALL_LOG) &&
                !Utils.hasPermissionDeclared(context, Manifest.permission.READ_CALL_LOG)) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDefaultSmsApp(OptinActivity activity) {
        // Below Android 10, the default SMS package is compared with this app's package.
        // getDefaultSmsPackage can return null when no default is set, which is why it is checked
        // first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Telephony.Sms.getDefaultSmsPackage(activity) != null &&
                    Telephony.Sms.getDefaultSmsPackage(activity)
                            .equals(activity.getPackageName());
        }
        else {

            // From Android 10 the SMS role decides, and if the role is not available on the device
            // the method falls through to false.
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                return roleManager.isRoleHeld(RoleManager.ROLE_SMS);
            }
        }
        return false;
    }


}
