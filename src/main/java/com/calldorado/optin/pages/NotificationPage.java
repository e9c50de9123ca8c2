/*
 * Runs the opt-in page for the notification permission on the same generic layout as the location
 * page. setupLayout sends the shown stats, resets flow_key, gives the button to
 * ActivityClickListener with code 8, and fills in texts, image and colors. The title, button and
 * header texts set from resources are then replaced by the same PreferencesManager getters the
 * location page uses. permissionLauncher moves to the next page once a multiple-permission request
 * returns, whatever the result. NotificationPageHelper decides whether the page is shown.
 */
package com.calldorado.optin.pages;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.ArrayList;

@SuppressWarnings("SameReturnValue")
public class NotificationPage extends BasePage {
    private static final String TAG = "NotificationPage";
    public static final int DEFAULT_FLOW_KEY = 0;
    /**
     * Assigned only in setupLayout when an activity is present.
     */
    public PreferencesManager preferencesManager;
    /**
     * Set by setBinding only for a PageGenericBinding, and used directly by setupLayout.
     */
    public PageGenericBinding pageBinding;


    @Override
    public final boolean shouldShow(OptinActivity optinActivity, ArrayList<OptinPermission> extraPermissions) {

        return NotificationPageHelper.shouldShowNotificationPage(optinActivity, extraPermissions);
    }

    public NotificationPage() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.page_generic;
    }

    @Override
    public final String getPageName() {
        return TAG;
    }

    @Override
    public final void setupLayout(View view) {
        // Does nothing when activity is null; otherwise every step below runs in order on each
        // call.
        if(activity!=null) {
            Log.d(TAG, "layoutReady: ");

            Calldorado.sendStat(activity, "optin_screen_notification_shown");
            logEvent2("optin_notification_notification_shown");
            notifyActivity("optin_notification_notification_shown_first");


            preferencesManager = PreferencesManager.getInstance(getContext());

            // Resets flow_key to DEFAULT_FLOW_KEY in the default shared preferences on each
            // showing, as the location page does.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("flow_key", DEFAULT_FLOW_KEY).apply();

            pageBinding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 8));

            // store the boolean flag in the shared preferences
            getPreferences().prefs.edit().putBoolean("optin_location_screen_shown", true).apply();

            pageBinding.optinThemeImage.setVisibility(View.VISIBLE);

            // The title and button texts from these resources are overwritten a few lines below,
            // and only the body content keeps its resource text.
            pageBinding.optinThemeBodyTitle.setText(getString(2131952291));
            pageBinding.optinThemeCtaBtn.setText(getString(2131952302));
            pageBinding.optinThemeBodyContent.setText(getString(2131952290));

            pageBinding.incHeaderTv.setText(preferencesManager.getFirebaseStringLocation());
            pageBinding.optinThemeImage.setImageResource(R.drawable.optin_notification_screen_cropped);
            pageBinding.incHeaderTv.setTextColor(preferencesManager.getHeaderColors().get(0));
            int bodyColor = preferencesManager.getBodyTextColor();
            pageBinding.optinThemeBodyTitle.setTextColor(bodyColor);
            pageBinding.optinThemeBodyContent.setTextColor(bodyColor);
            pageBinding.optinThemeCtaBtn.setTextColor(preferencesManager.getCtaTextColor());

            pageBinding.optinThemeBodyTitle.setText(preferencesManager.getLocationPermissionTitleText());
            pageBinding.optinThemeCtaBtn.setText(preferencesManager.getCtaButtonLocationText());
            pageBinding.incHeaderTv.setText(preferencesManager.getFirebaseStringLocation());
        }
    }

    @Override
    public final void setBinding(Object binding) {
        if (binding instanceof PageGenericBinding)
            pageBinding = (PageGenericBinding) binding;
    }


    @Override
    public final boolean handleNext() {
        return false;
    }

    /**
     * Registered as a field initializer, because the activity-result API must be registered before
     * the fragment is created. The callback ignores the grant map and always asks the activity for
     * the next page.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> activity.showNextPage());

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
