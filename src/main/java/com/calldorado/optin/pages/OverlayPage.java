/*
 * Opt-in page that asks for the draw-over-other-apps permission. setupLayout fills the shared
 * generic layout, applies stored texts and colours, and attaches an ActivityClickListener to the
 * call-to-action button. requestOverlayPermission opens the system overlay settings under request
 * code 2803, schedules a guide screen and starts a thread that polls for the grant. The polling
 * thread, the delayed guide and onActivityResult share awaitingPermission, and a result for 2803
 * clears it so that neither of the others acts afterwards. resultHandled keeps the accept or deny
 * reporting to one run per page instance, and onResume re-enables the button that the request
 * disabled.
 */
package com.calldorado.optin.pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import com.calldorado.Calldorado;
import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.OverlayGuideActivity;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class OverlayPage extends BasePage {

    private static final String TAG = "OverlayPage";
    /**
     * Read by the polling thread and by the delayed guide runnable. onActivityResult clears it so
     * that neither one relaunches an activity after the settings screen has returned.
     */
    public boolean     awaitingPermission = true;
    public Thread      permissionThread;
    /**
     * Starting value of the polling counter in requestOverlayPermission.
     */
    public static final int DEFAULT_COUNT = 0;
    /**
     * Set on the first 2803 result, so the stats and reportStatus for accept or deny run once for
     * this page instance even if another result arrives.
     */
    public boolean resultHandled = false;
    public PageGenericBinding pageBinding;
    public PreferencesManager preferences;
    /**
     * Set to true by requestOverlayPermission when the settings screen is requested.
     */
    public boolean overlayRequested;

    /**
     * Takes the page as an argument and works through it, so the page must be attached with its
     * activity and binding set. setupLayout must also have run, because page.preferences is used
     * at the end.
     */
    public static void requestOverlayPermission(OverlayPage page) {
        page.overlayRequested = true;
        if (OptinApi.callback != null) {
            OptinApi.callback.onScreenShown(OptinCallback.Screens.OVERLAY_SCREEN);
        }
        // Disable the button until the page resumes
        page.pageBinding.optinThemeCtaBtn.setEnabled(false);
        Log.d(TAG, "checkOverlay: requestedOverlay");
        // Persisting the request lets OverlayPageHelper.shouldShowOverlayPage hide this page on
        // versions below Android 10 (API 29) once it has been asked.
        page.getPreferences().prefs.edit().putBoolean("optin_overlay_requested", true).apply();
        Calldorado.sendStat(page.activity, "optin_permission_overlay_requested");
        // The package URI opens the settings entry for this app. The outcome arrives in
        // onActivityResult under the same request code, 2803.
        page.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + page.activity.getPackageName())), 2803);

        // Guide activity
        Intent intent = new Intent(page.activity, OverlayGuideActivity.class);

        // The guide opens only if the page is still attached and still waiting. The delay comes
        // from the stored firebase_overlay_tutorial_delay_ms, and defaults to 700 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Show Overlay guide but after delay
                if (page.isAdded() && page.awaitingPermission) page.startActivity(intent);
            }
        }, page.getPreferences().prefs.getLong("firebase_overlay_tutorial_delay_ms", 700));

        try {
            page.awaitingPermission = true;

            // Polls canDrawOverlays every 200 ms for at most 100 rounds, which is about 20
            // seconds. It also stops as soon as awaitingPermission is cleared.
            page.permissionThread = new Thread() {
                @Override
                public void run() {
                    int counter = DEFAULT_COUNT;
                    while (!Settings.canDrawOverlays(page.activity) && page.awaitingPermission &&
                        counter < 100) {
                        counter++;
                        Log.d(TAG, "run: still no permission");
                        try {
                            //noinspection BusyWait
                            Thread.sleep(200);
                        }
                        catch (InterruptedException e) {
                            // An interrupt is only logged, so the loop keeps polling until one of
                            // its three conditions ends it.
                            e.printStackTrace();
                        }
                    }
                    // Bring the user back to the optin once the permission is granted while still waiting
                    if (page.awaitingPermission && counter < 100 && page.activity != null && page.isAdded()) {
                        final Intent intent = new Intent(page.activity, OptinActivity.class);
                        intent.putExtra("from_overlay", true);
                        // CLEAR_TOP clears the activities above an existing OptinActivity in its
                        // task. NEW_TASK lets the start go ahead from this background thread.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        page.startActivity(intent);
                    }
                }
            };
            page.permissionThread.start();
        }
        catch (Exception ignore) {}

        // The first-time CTA stats are sent when the opt-in is active or shouldSkipScreen allows
        // it. Recording cta_overlay_first then marks the screen as viewed.
        if (page.isOptinActive() || Utils.shouldSkipScreen(page.activity, "cta_overlay_first")) {
            //first time shown STATs
            page.activity.sendFirstStat("optin_cta_overlay_first");
            page.activity.logFirebaseEvent("optin_cta_overlay_first");
            page.preferences.markScreenViewed("cta_overlay_first");
        }
        page.logEvent2("optin_notification_overlay_requested");
    }

    @NonNull
    @Override
    public final String getPageName() {
        return "OverlayPage";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.page_generic;
    }

    @Override
    public final boolean shouldShow(OptinActivity activity, ArrayList<OptinPermission> permissions) {
        // The visibility rules sit in a static helper, so they can be checked without a page
        // instance.
        return OverlayPageHelper.shouldShowOverlayPage(activity, permissions);
    }

    @Override
    public final boolean handleNext() {
        // When overlay is forced, the whole task is finished instead of moving on. The method
        // returns false in both cases.
        if (PreferencesManager.getInstance(activity).isOverlayForced()) activity.finishAffinity();
        return false;
    }

    @Override
    public final void setBinding(Object binding) {
        // Any other binding type is ignored and pageBinding stays as it was. Later methods use
        // pageBinding without a null check, so a PageGenericBinding must be supplied before
        // setupLayout.
        if (binding instanceof PageGenericBinding) {
            pageBinding = (PageGenericBinding) binding;
        }
    }

    @Override
    public final void setupLayout(@NonNull View root) {
        // preferences is first assigned here. onPause, onActivityResult and
        // requestOverlayPermission use it, so they depend on this method having run.
        preferences = PreferencesManager.getInstance(requireActivity());
        Log.d(TAG, "layoutReady: ");
        if (activity != null) {
            //SDK STAT
            Calldorado.sendStat(activity, "optin_screen_overlay_shown");
        }
        pageBinding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 9));
        pageBinding.optinThemeImage.setVisibility(View.VISIBLE);
        // These resource texts are defaults. The title, button and header are set again below from
        // stored values.
        pageBinding.optinThemeBodyTitle.setText(getString(2131952316));
        pageBinding.optinThemeBodyContent.setText(getString(2131952297));
        pageBinding.optinThemeCtaBtn.setText(getString(2131952303));

        pageBinding.incHeaderTv.setText(PreferencesManager.getInstance(getContext()).getFirebaseStringOverlay());

        pageBinding.optinThemeImage.setImageResource(R.drawable.ic_overlay_title);

        pageBinding.incHeaderTv.setTextColor(PreferencesManager.getInstance(getContext()).getHeaderColors().get(0));
        int bodyColor = PreferencesManager.getInstance(getContext()).getBodyTextColor();
        pageBinding.optinThemeBodyTitle.setTextColor(bodyColor);
        pageBinding.optinThemeBodyContent.setTextColor(bodyColor);
        pageBinding.optinThemeCtaBtn.setTextColor(PreferencesManager.getInstance(getContext()).getCtaTextColor());

        PreferencesManager titlePreferences = PreferencesManager.getInstance(getContext());
        // A stored overlayPermissionTitleText replaces the title. Without one, the same resource
        // string set above is kept.
        pageBinding.optinThemeBodyTitle.setText(titlePreferences.prefs.getString("overlayPermissionTitleText", titlePreferences.context.getString(2131952316)));
        PreferencesManager ctaPreferences = PreferencesManager.getInstance(getContext());
        // The button text works the same way, using the stored ctaButtonOverlayText key.
        pageBinding.optinThemeCtaBtn.setText(ctaPreferences.prefs.getString("ctaButtonOverlayText", ctaPreferences.context.getString(2131952303)));

        pageBinding.incHeaderTv.setText(PreferencesManager.getInstance(getContext()).getFirebaseStringOverlay());

        // Above Android 10, the body is rendered as HTML. A stored strategy value of 3 picks the
        // alternative resource text, and any failure leaves the plain body text set earlier.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                String finalText = getString(2131952297);

                if (PreferencesManager.getInstance(activity).prefs.getLong("firebase_optin_overlay_a11_strategy", 0) == 3)
                    finalText = getString(2131952298);

                pageBinding.optinThemeBodyContent.setText(HtmlCompat.fromHtml(finalText, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            catch (Exception ignored) {}
        }
        //General Stat
        logEvent2("optin_notification_overlay_shown");
        //First time Stat
        notifyActivity("optin_notification_overlay_shown_first");

        // The asked event carries the current overlay strategy name, under the same API level
        // check as the HTML body.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", PreferencesManager.getInstance(getContext()).getOverlayStrategyName());
            FirebaseAnalytics.getInstance(getContext()).logEvent("optin_a11_asked", bundle);
            if (activity != null) {
                Calldorado.sendStat(activity, "optin_a11_asked");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Enable Button on resume
        pageBinding.optinThemeCtaBtn.setEnabled(true);
        Log.d(TAG, "onResume: ");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Depends on preferences having been set in setupLayout.
        preferences.markScreenViewed("cta_overlay_first");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ",\n" + "permissions = " + Arrays.toString(permissions) + ",\n" + "grantResults = " + Arrays.toString(grantResults));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");


        if (requestCode == 2803) {
            // Clearing the flag only while the thread is alive stops it at its next check. It then
            // does not relaunch OptinActivity, and the delayed guide, which also checks the flag,
            // stays closed.
            if (permissionThread != null && permissionThread.isAlive()) {
                Log.d(TAG, "onActivityResult: ALIVE");
                awaitingPermission = false;

            }
            if (!resultHandled) {
                resultHandled = true;

                // The outcome comes from canDrawOverlays, not from resultCode.
                boolean result = Settings.canDrawOverlays(activity);

                if (result) {
                    Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_ACCEPT");
                    Calldorado.sendStat(activity, "optin_permission_overlay_accepted");
                    logEvent2("optin_notification_overlay_accepted");
                    notifyActivity("optin_notification_overlay_accepted_first");
                    activity.logFirebaseEvent("optin_permission_overlay_accepted");
                    if (isOptinActive() || Utils.shouldSkipScreen(activity, "overlay_screen_viewed")) {
                        Log.d(TAG, "onActivityResult: StatConstants.FIRST_OVERLAY_PERMISSION_ACCEPT");
                        activity.sendFirstStat("optin_permission_overlay_accepted_first");
                        activity.logFirebaseEvent("optin_permission_overlay_accepted_first");
                        preferences.markScreenViewed("overlay_screen_viewed");
                    }

                    Utils.sendFirebaseEvent(activity, "cdo_overlay_accepted","overlay permission accepted in optin");
                    // Status 0 reports the grant here, and status 1 in the deny branch reports the
                    // denial, both for the overlay settings action.
                    reportStatus(0, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        Bundle bundle = new Bundle();
                        bundle.putString("strategy", PreferencesManager.getInstance(getContext()).getOverlayStrategyName());
                        FirebaseAnalytics.getInstance(getContext()).logEvent("optin_a11_accepted", bundle);
                        Calldorado.sendStat(activity, "optin_a11_accepted");
                    }

                }
                else {
                    Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_DENY");
                    logEvent2("optin_notification_overlay_denied");
                    // Only the denied-first event is gated by the first-time check; the denied
                    // stat below is always sent.
                    if (isOptinActive() || Utils.shouldSkipScreen(activity, "overlay_screen_viewed"))
                        activity.logFirebaseEvent("optin_permission_overlay_denied_first");

                    Calldorado.sendStat(activity, "optin_permission_overlay_denied");

                    activity.backPressed = true;
                    reportStatus(1, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    preferences.markScreenViewed("overlay_screen_viewed");
                }


            }



            // Runs on every 2803 result, even when resultHandled was already set. If overlay is
            // not forced, the flow always advances. If it is forced, the flow advances only once
            // the permission is granted, so a denial keeps the user on this page.
            if (!PreferencesManager.getInstance(activity).isOverlayForced()) {
                activity.showNextPage();
            }
            else {
                if(Settings.canDrawOverlays(activity)){
                    activity.showNextPage();
                }
            }

        }
    }
}
