/*
 * Info page for the contacts permission, offered unconditionally because shouldShow returns true.
 * setupLayout wires the button to an ActivityClickListener with code 5, fills header, title, body
 * and image from resources, then applies stored texts and colours from PreferencesManager.
 * Pressing next goes through handleNext, which hides the content, tells the communicator that
 * pages changed, and asks the activity to remove this page.
 */
package com.calldorado.optin.pages;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.ArrayList;

public class InfoContactsPage extends BaseInfoPage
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
        // The content is hidden before notifying and removing; the method returns false after
        // removing the page.
        setContentVisibility(View.INVISIBLE);
        // The communicator is optional, and removal goes ahead without it.
        if (communicator != null)
            communicator.notifyPagesChanged();
        activity.removePage(this);
        return false;
    }

    @Override
    public final void setBinding(Object obj)
    {
        // Any other type leaves pageBinding null, which neither setupLayout nor
        // setContentVisibility checks.
        if (obj != null && obj instanceof PageGenericBinding)
        {
            pageBinding = (PageGenericBinding) obj;
        }
    }

    @Override
    public final void setupLayout(View v)
    {
        pageBinding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 5));
        // The ###app_name### placeholder is replaced with the app name; the header is later
        // replaced by getFirebaseStringContacts.
        pageBinding.incHeaderTv.setText(activity.getString(2131952288).replace("###app_name###", Utils.getAppName(activity)));
        pageBinding.optinThemeBodyContent.setText(getString(2131952295));
        pageBinding.optinThemeBodyTitle.setText(getString(2131952314));

        pageBinding.incHeaderTv.setText(PreferencesManager.getInstance(getContext()).getFirebaseStringContacts());

        pageBinding.optinThemeImage.setImageResource(2131231637);
        // Runs after the resource texts, so the stored preference texts and colours take
        // precedence.
        setViewLayoutBasedOnText(PreferencesManager.getInstance(getContext()), pageBinding);
        // Makes all four views visible together, the counterpart of the INVISIBLE set in
        // handleNext.
        setContentVisibility(View.VISIBLE);
    }

    @Override
    public final String getPageName()
    {
        return "InfoContactsPage";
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
     * Shows or hides the image, the button and both texts together. pageBinding must be set first, so
     * this can only run after setBinding.
     */
    public final void setContentVisibility(int visibility)
    {
        pageBinding.optinThemeImage.setVisibility(visibility);
        pageBinding.optinThemeCtaBtn.setVisibility(visibility);

        pageBinding.optinThemeBodyContent.setVisibility(visibility);
        pageBinding.optinThemeBodyTitle.setVisibility(visibility);
    }

    /**
     * Texts come from the contacts preference keys, with resource fallbacks. The header colour is
     * the first entry of getHeaderColors, so that list must not be empty.
     */
    private static void setViewLayoutBasedOnText(PreferencesManager prefsManager, PageGenericBinding binding)
    {
        binding.incHeaderTv.setTextColor(prefsManager.getHeaderColors().get(0));
        int bodyTextColor = prefsManager.getBodyTextColor();
        binding.optinThemeBodyTitle.setTextColor(bodyTextColor);
        binding.optinThemeBodyContent.setTextColor(bodyTextColor);
        binding.optinThemeCtaBtn.setTextColor(prefsManager.getCtaTextColor());
        Context context = prefsManager.context;
        String defaultTitle = context.getString(2131952314);
        SharedPreferences preferences = prefsManager.prefs;
        binding.optinThemeBodyTitle.setText(preferences.getString("contactsPermissionTitleText", defaultTitle));
        binding.optinThemeBodyContent.setText(preferences.getString("contactsPermissionBodyText", context.getString(2131952295)));
        binding.optinThemeCtaBtn.setText(preferences.getString("ctaButtonContactsText", context.getString(2131952301)));
        binding.incHeaderTv.setText(prefsManager.getFirebaseStringContacts());
    }
}
