package com.calldorado.optin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.optin.model.Legislation;
import com.calldorado.optin.pages.ChinesePageHelper;
import com.calldorado.optin.pages.LocationPageHelper;
import com.calldorado.optin.pages.NotificationPageHelper;
import com.calldorado.optin.pages.OverlayPageHelper;
import com.calldorado.optin.pages.WelcomePageHelper;

import java.util.ArrayList;

/**
 * This class contains various API-functions for CalldoradoOptin
 */

public class OptinApi {

    /**
     * Defines the callback which can be listened to from another part of the app
     */
    public static OptinCallback callback;
    /**
     * A value that is true when the activity is visible and false when it isn't
     */
    public static boolean isActivityVisible = false;


    /**
     * True when at least one configured screen would be shown and either the reoptin interval has
     * passed or terms are not yet accepted. Unknown screen names count as not needing display.
     */
    public static boolean shouldShowOptin(Activity activity, ArrayList permissionsConfigItems) {


        // Side effect: once fine location is granted, cpra_limit_use_enabled is cleared, even if
        // the method returns false.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PreferencesManager.getInstance(activity).prefs.edit().putBoolean("cpra_limit_use_enabled", false).apply();
        }

        boolean show = false;

        ArrayList<String> screens = PreferencesManager.getInstance(activity).getScreensOrder();
        String TAG = "OptinApi";
        Log.d(TAG, "gotConfig: " + screens);

        for (String pageName : screens) {
            boolean shouldShow = false;

            switch (pageName) {
                case "LocationPage":
                    shouldShow = LocationPageHelper.shouldShowLocationPage(activity, permissionsConfigItems);
                    break;
                case "NotificationPage":
                    shouldShow = NotificationPageHelper.shouldShowNotificationPage(activity, permissionsConfigItems);
                    break;
                case "WelcomePage":
                    shouldShow = WelcomePageHelper.shouldShowPermissionsPage(activity, permissionsConfigItems);
                    break;
                case "OverlayPage":
                    shouldShow = OverlayPageHelper.shouldShowOverlayPage(activity, permissionsConfigItems);
                    break;
                case "ChinesePage":
                    shouldShow = ChinesePageHelper.isChinesePageNeeded(activity);
                    break;
            }

            // The first qualifying screen is enough; later screens are not checked.
            if (shouldShow) {
                show = true;
                break;
            }
        }

        // Matches the early-finish condition in OptinActivity.onCreate, so the activity does not
        // open only to close again.
        return show && (PreferencesManager.getInstance(activity).isReoptinIntervalPassed() ||  Utils.hasAcceptedTerms(activity)  == false);
    }

    public static class Permission {

        public static void requestNotificationPermission(Activity activity) {
            // reset the notification-requested flag
            PreferencesManager.getInstance(activity).prefs.edit().putBoolean("optin_notification_requested", false).apply();
            // Clears the requested flag, then asks with request code 121; the activity's
            // permission-result handler receives that code.
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 121);
        }

    }

    /**
     * A class that has various functions relating to legal requirements
     */
    public static class Legality {
        /**
         * Returns true or false depending on whether the user has accepted EULA and Privacy Policy
         *
         * @param context Application context
         * @return True if user has accepted both EULA and Privacy Policy, otherwise false
         */
        public static boolean isLegallyAccepted(Context context) {
            PreferencesManager preferencesManager = PreferencesManager.getInstance(context);

            // Both keys must be true; a missing key counts as not accepted.
            return preferencesManager.prefs.getBoolean("optin_eula_accepted", false)
                    && preferencesManager.prefs.getBoolean("optin_pp_accepted", false);
        }

        public static void openDoNotSellMyData(Context context, Legislation legislation) {
            // Non-activity contexts are ignored without error, so no new-task flag is needed for
            // the launch below.
            if (!(context instanceof Activity)) {
                return;
            }

            Intent intent = new Intent(context, DoNotSellMyDataActivity.class);

            intent.putExtra("legislation", legislation);

            context.startActivity(intent);
        }
    }

    public static class Theme {

    }
}
