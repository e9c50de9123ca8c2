/*
 * Opt-in page about autostart, offered when ChinesePageHelper reports an autostart manufacturer
 * and the first-time flag is still set. setupLayout fills the generic layout in three passes: a
 * manufacturer-specific body chosen by the first matching check, then fixed resource texts and
 * image, then stored texts and colours from PreferencesManager through setViewLayoutBasedOnText.
 * The call-to-action button goes to an ActivityClickListener with code 4. setBinding must have
 * received a PageGenericBinding before setupLayout runs, because pageBinding is used there without
 * a null check.
 */
package com.calldorado.optin.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.calldorado.Calldorado;
import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.AutoStartPermissionHelper;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.ArrayList;

public class ChinesePage extends BasePage
{
    public static final int START_INDEX;
    /**
     * Fetched in setupLayout and null until then.
     */
    public AutoStartPermissionHelper autoStartHelper;

    /**
     * Nothing in this class sets it; while it is false, handleNext marks the activity as going
     * back, and handleNext returns false either way.
     */
    public boolean completed = false;
    public PageGenericBinding pageBinding;

    static
    {
        START_INDEX = 0;
    }

    @Override
    public final boolean handleNext()
    {
        if (!completed)
        {
            activity.backPressed = true;
        }

        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // AutoStartPermissionHelper starts the autostart screen from this page: its result ends
        // the opt-in, whatever resultCode says.
        if (requestCode == 59731)
            activity.finishWithResult(OptinActivity.ActivityFinishingSource.BY_PAGE, Activity.RESULT_OK, "ChinesePage");
    }

    @Override
    public final void setBinding(Object obj)
    {
        // Any other binding type leaves pageBinding null, and setupLayout then fails on its first
        // use.
        if (obj != null && obj instanceof PageGenericBinding)
        {
            pageBinding = (PageGenericBinding) obj;
        }
    }

    @Override
    public final void setupLayout(View v)
    {

        Log.d("ChinesePage", "layoutReady: ");
        // The autorun stat depends only on accepted terms, not on a notification launch.
        if (Utils.hasAcceptedTerms(activity))
            Calldorado.sendStat(activity, "first_open_autorun");
        // This page and code 4 go to the click listener; InfoContactsPage and InfoPhonePage pass
        // codes 5 and 6.
        pageBinding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 4));

        autoStartHelper = AutoStartPermissionHelper.getInstance(activity);

        String realBodyText = "";

        String linebreak = "\n\n";

        String helpText = "";

        helpText = getString(2131952262);

        // The checks run in this order and the first match wins; a device matching none leaves the
        // body text empty at this step.
        if (autoStartHelper.isHuaweiOrHonor())
            realBodyText = setupHuaweiText(helpText);
        else if (autoStartHelper.isOppo())
        {
            pageBinding.optinThemeBodyTitle.setText(getString(2131952260));
            realBodyText = getString(2131952264) + linebreak + helpText;
        } else if (autoStartHelper.isXiaomi())
        {
            pageBinding.optinThemeBodyTitle.setText(getString(2131952261));
            realBodyText = getString(2131952265) + linebreak + helpText;
        }

        pageBinding.optinThemeBodyContent.setText(realBodyText);

        pageBinding.optinThemeImage.setImageResource(2131231636);
        pageBinding.optinThemeBodyTitle.setText(getString(2131952313));
        pageBinding.optinThemeBodyContent.setText(getString(2131952294));
        pageBinding.optinThemeCtaBtn.setText(getString(2131952300));

        pageBinding.incHeaderTv.setText(PreferencesManager.getInstance(getContext()).getFirebaseStringChinese());

        setViewLayoutBasedOnText(PreferencesManager.getInstance(getContext()), pageBinding);
        pageBinding.optinThemeImage.setVisibility(View.VISIBLE);

        // Both stats fire only for a notification launch, and the second also needs accepted
        // terms.
        logEvent2("optin_notification_autostart_shown");
        notifyActivity("optin_notification_autostart_shown_first");
    }

    /**
     * Sets the title, then returns one of two body strings, chosen by whether the API level is 24
     * or above, followed by a blank line and helpText.
     */
    private String setupHuaweiText(String helpText)
    {
        pageBinding.optinThemeBodyTitle.setText(getString(2131952313));

        String linebreak = "\n\n";

        if (Build.VERSION.SDK_INT >= 24)
            return getString(2131952294) + linebreak + helpText;
        else
            return getString(2131952263) + linebreak + helpText;
    }

    @Override
    public final String getPageName()
    {
        return "ChinesePage";
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.page_generic;
    }

    @Override
    public final boolean shouldShow(OptinActivity activity, ArrayList<OptinPermission> extraPermissions)
    {
        // A static check that needs only the activity, so it can run before the page's view
        // exists.
        return ChinesePageHelper.isChinesePageNeeded(activity);
    }

    /**
     * Runs last in setupLayout, so these stored or default texts are what the page shows. The
     * header colour is the first entry of getHeaderColors, so that list must not be empty.
     */
    private static void setViewLayoutBasedOnText(PreferencesManager prefsManager, PageGenericBinding binding)
    {
        binding.incHeaderTv.setTextColor(prefsManager.getHeaderColors().get(0));
        int bodyTextColor = prefsManager.getBodyTextColor();
        binding.optinThemeBodyTitle.setTextColor(bodyTextColor);
        binding.optinThemeBodyContent.setTextColor(bodyTextColor);
        binding.optinThemeCtaBtn.setTextColor(prefsManager.getCtaTextColor());
        Context context = prefsManager.context;
        String defaultTitle = context.getString(2131952313);
        SharedPreferences preferences = prefsManager.prefs;
        binding.optinThemeBodyTitle.setText(preferences.getString("chinesePermissionTitleText", defaultTitle));
        binding.optinThemeBodyContent.setText(preferences.getString("chinesePermissionBodyText", context.getString(2131952294)));
        binding.optinThemeCtaBtn.setText(preferences.getString("ctaButtonChineseText", context.getString(2131952300)));
        binding.incHeaderTv.setText(prefsManager.getFirebaseStringChinese());
    }
}
