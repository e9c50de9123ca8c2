/*
 * Runs the opt-in page that asks for location. setupLayout fills the shared generic layout with
 * texts, colors and a linkified body, records that the page was shown, and gives the
 * call-to-action button to a click listener. pageBinding must be set through setBinding before
 * setupLayout runs, because setupLayout uses it directly. When the permission dialog returns,
 * onRequestPermissionsResult sends a stat for each outcome, stores flags in preferences, may start
 * a separate background-location request on API 30+, and otherwise asks the activity for the next
 * page. LocationPageHelper decides whether the page appears at all.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.calldorado.optin.model.LinkifyModel;

import java.util.ArrayList;

/**
 * activity, ready, logEvent2, notifyActivity and getPreferences used below are inherited members,
 * not declared in this class.
 */
@SuppressWarnings({"SameReturnValue", "deprecation"})
public class LocationPage extends BasePage {

    private static final String TAG = "LocationPage";
    // Written to the default shared preferences under flow_key each time setupLayout runs with an
    // activity.
    public static final int DEFAULT_FLOW_KEY = 0;
    // onRequestPermissionsResult compares against this request code.
    private static final int BACKGROUND_LOCATION = 2802;
    // Assigned only in setupLayout, yet onRequestPermissionsResult and onPause use it, so those
    // rely on setupLayout having run with a non-null activity first.
    public PreferencesManager preferencesManager;
    public SharedPreferences defaultPrefs;
    // Set by setBinding only when the object passed is a PageGenericBinding; it stays null
    // otherwise.
    public PageGenericBinding pageBinding;
    // Holds the text between the first two ### markers of the body resource string, and stays
    // empty when fewer than two markers exist.
    public String linkLabel = "";
    public boolean pendingFlag;

    public LocationPage() {
        new ArrayList<>();
    }

    // Delegates entirely to LocationPageHelper, passing the OptinActivity as a plain Activity.
    @Override
    public final boolean shouldShow(OptinActivity optinActivity, ArrayList<OptinPermission> extraPermissions) {
        return LocationPageHelper.shouldShowLocationPage(optinActivity, extraPermissions);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.page_generic;
    }

    // Does nothing when activity is null; otherwise every step below runs in order on each call.
    @Override
    public final void setupLayout(View view) {
        if(activity!=null) {
            Log.d(TAG, "layoutReady: ");
            Calldorado.sendStat(activity, "optin_screen_location_shown");
            logEvent2("optin_notification_location_shown");
            notifyActivity("optin_notification_location_shown_first");
            preferencesManager = PreferencesManager.getInstance(getContext());


            // On API 29+, a location_permission_given flag left true by an earlier grant is
            // reported with the allowonce stat each time the page is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && preferencesManager.getBool("location_permission_given", false)) {
                Calldorado.sendStat(activity, "optin_permission_location_allowonce");
            }

            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            defaultPrefs.edit().putInt("flow_key", DEFAULT_FLOW_KEY).apply();


            // Click handling goes to ActivityClickListener, which receives this page and the code
            // 7.
            pageBinding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 7));

            // store the boolean flag in the shared preferences
            getPreferences().prefs.edit().putBoolean("optin_location_screen_shown", true).apply();

            pageBinding.optinThemeImage.setVisibility(View.VISIBLE);

            // These resource texts are only a first pass: the title and button text are replaced
            // below from preferencesManager, while the body text from this step is reordered and
            // linkified.
            pageBinding.optinThemeBodyTitle.setText(getString(2131952315));
            pageBinding.optinThemeCtaBtn.setText(getString(2131952302));
            pageBinding.optinThemeBodyContent.setText(getString(2131952296));

            pageBinding.incHeaderTv.setText(preferencesManager.getFirebaseStringLocation());
            pageBinding.optinThemeImage.setImageResource(R.drawable.optin_location_illustration_screen);
            pageBinding.incHeaderTv.setTextColor(preferencesManager.getHeaderColors().get(0));
            int bodyColor = preferencesManager.getBodyTextColor();
            pageBinding.optinThemeBodyTitle.setTextColor(bodyColor);
            pageBinding.optinThemeBodyContent.setTextColor(bodyColor);
            pageBinding.optinThemeCtaBtn.setTextColor(preferencesManager.getCtaTextColor());

            // setupForCustomViews reorders the body before it is linkified below, so the link
            // spans are built on the final paragraph order.
            pageBinding.optinThemeBodyTitle.setText(preferencesManager.getLocationPermissionTitleText());
            setupForCustomViews();
            pageBinding.optinThemeCtaBtn.setText(preferencesManager.getCtaButtonLocationText());
            pageBinding.incHeaderTv.setText(preferencesManager.getFirebaseStringLocation());

            String lastPartnersUrl = "https://legal.example/privacy-policy#transfer-of-data";
            // LinkifyModel pairs the ### marker with the target address, and the spannable
            // returned by Utils.linkifyText replaces the body text.
            LinkifyModel links = new LinkifyModel("###", lastPartnersUrl, null);
            SpannableStringBuilder risultato = Utils.linkifyText(activity, null, pageBinding.optinThemeBodyContent.getText().toString(),
                    false, links);
            pageBinding.optinThemeBodyContent.setText(risultato);
            // LinkMovementMethod is what makes clickable spans in the body react to taps; without
            // it the link would be drawn but could not be opened.
            pageBinding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());

            Log.d(TAG, "setPartnersLink: success");

            // linkLabel is read from the raw resource string, not from the reordered body.
            // Example: "Read our ###partners### list" has its first marker at 9, the rest
            // "partners### list" has the next one at 8, so linkLabel becomes "partners".
            String message = getString(2131952296);

            int linkIndex = message.indexOf("###");

            if (linkIndex != -1) {
                message = message.substring(linkIndex + "###".length());
                linkIndex = message.indexOf("###");
                if (linkIndex != -1) {
                    linkLabel = message.substring(0, linkIndex);
                }
            }

        }
    }

    @Override
    public final String getPageName() {
        return TAG;
    }


    @Override
    public final void setBinding(Object genericBinding) {
        // Any other binding type is ignored and pageBinding keeps its previous value.
        if (genericBinding instanceof PageGenericBinding)
            pageBinding = (PageGenericBinding) genericBinding;
    }


    @Override
    public final boolean handleNext() {
        return false;
    }

    // Handles both the first foreground request and the chained request made with
    // BACKGROUND_LOCATION. Each permission in the array is checked again with checkSelfPermission
    // rather than by reading grantResults.
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The inherited ready flag is cleared before the early return below.
        ready = false;
        // Without an activity nothing is recorded and no next page is requested.
        if(activity==null){
            return;
        }
        if (requestCode == BACKGROUND_LOCATION) {
            for (final String permission : permissions) {
                if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            == PackageManager.PERMISSION_GRANTED) {
                        Calldorado.sendStat(activity, "optin_permission_background_accepted");
                        logEvent2("optin_permission_background_accepted");
                        notifyActivity("optin_permission_background_accepted_first");

                        Calldorado.sendStat(activity, "optin_permission_location_allthetime");

                        // The first-time stats are sent only when the opt-in is active or when
                        // Utils.shouldSkipScreen returns true for the background screen key.
                        if (isOptinActive() || Utils.shouldSkipScreen(activity, "background_location_screen_viewed")) {
                            Log.d(TAG, "onRequestPermissionsResult: location first");
                            activity.sendFirstStat("optin_permission_background_accepted_first");
                            activity.logFirebaseEvent("optin_permission_background_accepted_first");
                        }

                    } else {
                        // Background denied while foreground location is kept is reported as
                        // onlywhileusing, and the background screen is marked viewed.
                        Calldorado.sendStat(activity, "optin_permission_location_onlywhileusing");

                        preferencesManager.markScreenViewed("background_location_screen_viewed");
                    }
                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            == PackageManager.PERMISSION_GRANTED) {


                        // This flag is what setupLayout reads on its next run to send the
                        // allowonce stat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getContext() != null) {
                            preferencesManager.prefs.edit().putBoolean("location_permission_given", true).apply();
                        }


                        Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_location_accept");
                        Calldorado.sendStat(activity, "optin_permission_location_accepted");
                        Utils.sendFirebaseEvent(activity, "cdo_location_accepted", "location permission accepted in optin");

                        // reportStatus is called with 0 on acceptance, 2 for never-ask and 1 for a
                        // plain denial below.
                        BasePage.reportStatus(0, Manifest.permission.ACCESS_COARSE_LOCATION);
                        logEvent2("optin_notification_location_accepted");
                        notifyActivity("optin_notification_location_accepted_first");

                        if (isOptinActive() || Utils.shouldSkipScreen(activity, "coarse_location_screen_viewed")) {
                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.first_location_accept");
                            activity.sendFirstStat("optin_permission_location_accepted_first");
                            activity.logFirebaseEvent("optin_permission_location_accepted_first");
                        }



                        // On API 30+, background location must be requested on its own after
                        // foreground location is granted. Returning here skips marking the coarse
                        // screen and skips showNextPage. The follow-up result comes back here with
                        // BACKGROUND_LOCATION.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Utils.hasPermissionDeclared(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION);
                            return;
                        }
                        // Reached only when no background request was started: below API 30, when
                        // the background permission is not declared, or when it is already
                        // granted.
                        preferencesManager.markScreenViewed("coarse_location_screen_viewed");

                    } else {

                        // A denial clears the flag on API 29+, so setupLayout stops sending the
                        // allowonce stat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            preferencesManager.prefs.edit().putBoolean("location_permission_given", false).apply();
                        }

                        Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_location_deny");
                        // Right after a denial, a false rationale result counts as never-ask. A
                        // true one counts as a plain denial, which also marks the user as
                        // dismissed for this page and permission key and sets backPressed on the
                        // activity.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                            Calldorado.sendStat(activity, "optin_permission_location_neverask");
                            logEvent2("optin_notification_location_neverask");
                            BasePage.reportStatus(2, Manifest.permission.ACCESS_COARSE_LOCATION);

                        } else {

                            Calldorado.sendStat(activity, "optin_permission_location_denied");
                            logEvent2("optin_notification_location_denied");
                            BasePage.reportStatus(1, Manifest.permission.ACCESS_COARSE_LOCATION);
                            getPreferences().markUserDismissed("LocationPage_" + Manifest.permission.ACCESS_COARSE_LOCATION);
                            activity.backPressed = true;
                        }
                        // Both screen keys are marked viewed on either kind of denial.
                        preferencesManager.markScreenViewed("background_location_screen_viewed");
                        preferencesManager.markScreenViewed("coarse_location_screen_viewed");
                    }
                }
            }
        } else {
            // Any other request code is only logged, and control still falls through to
            // showNextPage.
            Log.e(TAG, "How did you end up here!?");
        }
        Log.d(TAG, "moveNext() animate = " + true);
        // Every path that does not return early ends here, including the background branch and
        // unknown request codes.
        activity.showNextPage();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Marks cta_location_first as viewed on every pause, using the manager that setupLayout
        // assigned.
        preferencesManager.markScreenViewed("cta_location_first");
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null) {
            if(Build.VERSION.SDK_INT >= 33) {
                // typed lookup of the permission list on API 33+
                getArguments().getParcelableArrayList("bundle_extra_permissions", OptinPermission.class);
            } else {
                getArguments().getParcelableArrayList("bundle_extra_permissions");
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // Only this request code is acted on: it finishes the opt-in activity with RESULT_OK,
        // giving this page as the source.
        if (requestCode == 59731) {
            Log.d(TAG, "requestCode for Autostart = 59731");
            activity.finishWithResult(OptinActivity.ActivityFinishingSource.BY_PAGE,  Activity.RESULT_OK, "LocationPage");
        }
    }

    // Swaps the first two paragraphs, split on a blank line, and drops any later ones. Example:
    // "A\n\nB\n\nC" splits into [A, B, C] and becomes "B\n\nA". With a single paragraph, or with
    // only trailing blank lines, which split removes, the text is set back unchanged.
    private void setupForCustomViews() {
        String bodyText = pageBinding.optinThemeBodyContent.getText().toString();
        String[] arrayText = bodyText.split("\n\n");
        if (arrayText.length > 1) {
            Log.d(TAG, "setupForCustomViews: " + arrayText[1] + "\n\n" + arrayText[0]);
            pageBinding.optinThemeBodyContent.setText(arrayText[1] + "\n\n" + arrayText[0]);
        } else {
            pageBinding.optinThemeBodyContent.setText(bodyText);
        }
    }


}
