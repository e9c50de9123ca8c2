/*
 * One listener class serves many screens: the constructor keeps the owning object and a numeric
 * action, and onClick casts the owner to the class that action expects before acting. Permission
 * pages first report their screen through the optional OptinApi callback, then launch their
 * request. The autostart page also marks itself completed, clears its first-tap flag, and moves to
 * the next page when no vendor settings screen opens.
 */
package com.calldorado.blocking;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.calldorado.optin.AutoStartPermissionHelper;
import com.calldorado.optin.CpraLimitDataActivity;
import com.calldorado.optin.DoNotSellMyDataActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.pages.ChinesePage;
import com.calldorado.optin.pages.InfoContactsPage;
import com.calldorado.optin.pages.InfoPhonePage;
import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OverlayPage;

/**
 * The button handler of the generic optin screens. actionId names the screen that owns the button:
 * 2 CPRA limit-use, 3 do-not-sell, 4 autostart, 5 contacts, 6 phone, 7 location, 8 notification,
 * 9 overlay. The page buttons tell OptinApi.callback which screen's request starts (as the Welcome
 * and Overlay buttons do) and ask for their permission; the two privacy screens close as back does.
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Typed as Object: its real class must match actionId, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final int actionId;

    public ActivityClickListener(Object target, int actionId) {
        this.target = target;
        this.actionId = actionId;
    }

    private static void screenShown(OptinCallback.Screens screen) {
        // With no callback registered the report is skipped, and the request still goes ahead.
        if (OptinApi.callback != null) {
            OptinApi.callback.onScreenShown(screen);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 2:
                ((CpraLimitDataActivity) target).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 3:
                ((DoNotSellMyDataActivity) target).onBackPressed();
                break;
            case 4: {
                ChinesePage page = (ChinesePage) target;
                screenShown(OptinCallback.Screens.CHINESE_SCREEN);
                // The page is marked completed and its first-tap flag is cleared before any vendor
                // screen opens.
                page.completed = true;
                page.activity.getSharedPreferences("optin_cta_chinese_first", 0).edit()
                        .putBoolean("optin_cta_chinese_first", false).apply();
                AutoStartPermissionHelper helper = AutoStartPermissionHelper.getInstance(page.activity);
                // BRAND is lowercased so that Xiaomi, Redmi, HUAWEI and HONOR all match; any other
                // brand leaves started false.
                String brand = Build.BRAND.toLowerCase();
                boolean started = false;
                if (brand.equals("xiaomi") || brand.equals("redmi")) {
                    started = helper.enableXiaomiAutoStart(page.activity);
                } else if (brand.equals("huawei") || brand.equals("honor")) {
                    started = helper.enableHuaweiAutoStart(page.activity);
                }
                // The settings screen's result (59731) ends the flow; without one the flow goes on.
                if (!started) {
                    page.activity.showNextPage();
                }
                break;
            }
            case 5:
                screenShown(OptinCallback.Screens.CONTACTS_SCREEN);
                ((InfoContactsPage) target).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2801);
                break;
            case 6:
                screenShown(OptinCallback.Screens.PHONE_SCREEN);
                ((InfoPhonePage) target).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2801);
                break;
            case 7: {
                LocationPage page = (LocationPage) target;
                screenShown(OptinCallback.Screens.LOCATION_SCREEN);
                // Raised before the request, so it is already set when the result comes back.
                page.pendingFlag = true;
                // The coarse request shares 2802 with the background one: the page's result handler
                // reads that code only.
                page.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2802);
                break;
            }
            case 8:
                screenShown(OptinCallback.Screens.NOTIFICATION_SCREEN);
                ((NotificationPage) target).permissionLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
                break;
            case 9:
                // Hands the page to OverlayPage's static helper, and no screen is reported from
                // here.
                OverlayPage.requestOverlayPermission((OverlayPage) target);
                break;
            default:
                // Any other action id, including 0 and 1, does nothing.
                break;
        }
    }
}
