/*
 * Click handler for the welcome page, in which the action code decides what a click does. Codes 0
 * and 1 open the phone or contacts info dialog and send stats, 2 opens the limit-data screen, and
 * 3 to 7 each open the do-not-sell page for one legislation. Any other code accepts the terms and
 * moves the page on to its permission requests. It reads and drives WelcomePage state directly,
 * including its activity, binding, preferences and permission groups.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.calldorado.Calldorado;
import com.calldorado.optin.CpraLimitDataActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;
import com.calldorado.optin.model.Legislation;

import java.util.HashMap;

public final class WelcomeClickListener implements View.OnClickListener {

    public final int action;
    public final WelcomePage page;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                page.showInfoPage(WelcomePage.DIALOG_TYPES.PHONE);
                Calldorado.sendStat(page.activity, "optin_more_info_phone");
                // The call-log stat is sent only when READ_CALL_LOG is declared, because
                // WelcomePageHelper never offers that permission otherwise.
                if (Utils.hasPermissionDeclared(page.activity, Manifest.permission.READ_CALL_LOG)) {
                    Calldorado.sendStat(page.activity, "optin_more_info_calllog");
                }
                break;
            case 1:
                page.showInfoPage(WelcomePage.DIALOG_TYPES.CONTACTS);
                Calldorado.sendStat(page.activity, "optin_more_info_contacts");
                break;
            case 2:
                Context context = page.getContext();

                // The limit-data screen opens only when the page's context is an Activity;
                // otherwise the click does nothing.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;

                    Intent intent = new Intent(activity, CpraLimitDataActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case 3:
                OptinApi.Legality.openDoNotSellMyData(page.getContext(), Legislation.CCPA);
                break;
            case 4:
                OptinApi.Legality.openDoNotSellMyData(page.getContext(), Legislation.CPA);
                break;
            case 5:
                OptinApi.Legality.openDoNotSellMyData(page.getContext(), Legislation.UCPA);
                break;
            case 6:
                OptinApi.Legality.openDoNotSellMyData(page.getContext(), Legislation.CTDPA);
                break;
            case 7:
                OptinApi.Legality.openDoNotSellMyData(page.getContext(), Legislation.VCDPA);
                break;
            default:
                // Disabling the accept button stops another tap from repeating the acceptance and
                // the move to the next permission.
                page.pageBinding.contentAcceptBtn.setEnabled(false);
                if (OptinApi.callback != null)
                    OptinApi.callback.onScreenShown(OptinCallback.Screens.WELCOME_SCREEN);

                // The terms are written to preferences and reported only while they are
                // unaccepted. Once they are accepted, this block and onOptinStarted are skipped.
                if (!Utils.hasAcceptedTerms(page.activity)) {
                    Log.d("WelcomePage", "verifyAcceptance: ");
                    PreferencesManager pm = PreferencesManager.getInstance(page.activity);
                    pm.prefs.edit().putBoolean("optin_pp_accepted", true).apply();
                    pm.prefs.edit().putBoolean("optin_eula_accepted", true).apply();
                    HashMap<Calldorado.Condition, Boolean> conditions = new HashMap<>();
                    conditions.put(Calldorado.Condition.PRIVACY_POLICY, Boolean.TRUE);
                    conditions.put(Calldorado.Condition.EULA, Boolean.TRUE);
                    Calldorado.acceptConditions(page.activity, conditions);
                    if (OptinApi.callback != null) OptinApi.callback.onOptinStarted();
                }

                // The first-time consent stats are gated by the opt-in being active or by
                // shouldSkipScreen. The cta_eula_consent_first key is then marked as viewed.
                if (page.isOptinActive() || Utils.shouldSkipScreen(page.activity, "cta_eula_consent_first")) {
                    //first time shown STATs
                    page.activity.sendFirstStat("optin_cta_consent_first");
                    page.activity.logFirebaseEvent("optin_cta_consent_first");
                    page.preferencesManager.markScreenViewed("cta_eula_consent_first");
                }

                Log.d("WelcomePage",
                        "layoutReady: PERMISSIONS list order: " + page.permissionGroups.toString());

                // Runs whether or not the terms were accepted in this click.
                page.moveToNextPermission();
                break;
        }
    }

    public WelcomeClickListener(WelcomePage page, int action) {
        this.action = action;
        this.page = page;
    }
}
