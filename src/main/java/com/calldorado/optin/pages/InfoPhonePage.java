/*
 * Info page for the phone-state permission, built the same way as the contacts page. setupLayout
 * wires the button with code 6, sets resource texts and image, then applies stored texts and
 * colours from PreferencesManager. handleNext hides only the image, notifies the communicator if
 * one is set, and removes this page from the activity.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.ArrayList;

public class InfoPhonePage extends BaseInfoPage
{
    public static final int START_INDEX;
    public PageGenericBinding pageBinding;

    static
    {
        START_INDEX = 0;
    }

    @Override
    public final boolean handleNext()
    {
        // Unlike InfoContactsPage, only the image is hidden; the texts and button stay visible
        // while the page is removed.
        pageBinding.optinThemeImage.setVisibility(View.INVISIBLE);
        if (communicator != null)
            communicator.notifyPagesChanged();
        activity.removePage(this);
        return false;
    }

    @Override
    public final void setBinding(Object obj)
    {
        // Any other type leaves pageBinding null, and setupLayout and handleNext then fail on
        // first use.
        if (obj != null && obj instanceof PageGenericBinding)
        {
            pageBinding = (PageGenericBinding) obj;
        }
    }

    @Override
    public final void setupLayout(View v)
    {
        Log.d("InfoPhonePage", "layoutReady: ");
        pageBinding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 6));
        if (Utils.hasPermissionDeclared(activity, Manifest.permission.READ_CALL_LOG))
        {
            pageBinding.optinThemeBodyTitle.setText(getString(2131952269));
        }
        pageBinding.optinThemeBodyTitle.setText(getString(2131952317));
        pageBinding.optinThemeBodyContent.setText(getString(2131952299));

        pageBinding.incHeaderTv.setText(PreferencesManager.getInstance(getContext()).getFirebaseStringPhoneState());

        pageBinding.optinThemeImage.setImageResource(2131231641);
        // Runs last, so the stored preference texts and colours replace the resource texts set
        // above.
        setViewLayoutBasedOnText(PreferencesManager.getInstance(getContext()), pageBinding);
        pageBinding.optinThemeImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final String getPageName()
    {
        return "InfoPhonePage";
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.page_generic;
    }

    @Override
    public final boolean shouldShow(OptinActivity activity, ArrayList<OptinPermission> extraPermissions)
    {
        // No condition is applied: the page is offered regardless of permissions or device.
        return true;
    }

    /**
     * Texts come from the phone preference keys, with resource fallbacks. The header colour is the
     * first entry of getHeaderColors, so that list must not be empty.
     */
    private static void setViewLayoutBasedOnText(PreferencesManager prefsManager, PageGenericBinding binding)
    {
        binding.incHeaderTv.setTextColor(prefsManager.getHeaderColors().get(0));
        int bodyTextColor = prefsManager.getBodyTextColor();
        binding.optinThemeBodyTitle.setTextColor(bodyTextColor);
        binding.optinThemeBodyContent.setTextColor(bodyTextColor);
        binding.optinThemeCtaBtn.setTextColor(prefsManager.getCtaTextColor());
        Context context = prefsManager.context;
        String defaultTitle = context.getString(2131952317);
        SharedPreferences preferences = prefsManager.prefs;
        binding.optinThemeBodyTitle.setText(preferences.getString("phonePermissionTitleText", defaultTitle));
        binding.optinThemeBodyContent.setText(preferences.getString("phonePermissionBodyText", context.getString(2131952299)));
        binding.optinThemeCtaBtn.setText(preferences.getString("ctaButtonPhoneText", context.getString(2131952304)));
        binding.incHeaderTv.setText(prefsManager.getFirebaseStringPhoneState());
    }
}
