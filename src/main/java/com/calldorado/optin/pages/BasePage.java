/*
 * Base fragment for opt-in pages: each subclass supplies a layout id, a binding setter,
 * setupLayout, a name, a next-step handler and a shouldShow test. onCreateView reuses a preset
 * binding or inflates getLayoutId() and hands the result to setBinding. onViewCreated then calls
 * setupLayout and styles the shared progress bar, theme image and call-to-action button from
 * stored preferences. The activity field has to be set before these run, because isOptinActive and
 * getPreferences pass it on unchecked. Stats are sent only for pages opened from a notification.
 */
package com.calldorado.optin.pages;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.calldorado.optin.databinding.PageWelcomeBinding;
import com.calldorado.optin.progressbar.StateProgressBar;

import java.util.ArrayList;

public abstract class BasePage extends Fragment
{
    /**
     * Host activity; notifyActivity, logEvent2 and the button styling check it for null, while
     * isOptinActive and getPreferences pass it on as is.
     */
    public OptinActivity activity;

    /**
     * Either a PageGenericBinding or a PageWelcomeBinding; if it is set before onCreateView, it is
     * reused instead of inflating getLayoutId().
     */
    public ViewDataBinding binding;

    /**
     * Both are used as indices into StateProgressBar.StateNumber values in onViewCreated, so each
     * must stay inside that enum's range; a totalSteps of 0 or 1 selects the first entry.
     */
    public int currentStep = 0;
    public int totalSteps = 0;

    public boolean ready = false;

    /**
     * Abstract methods
     */

    public abstract void setBinding(Object obj);

    public abstract String getPageName();

    public abstract void setupLayout(View v);

    public abstract boolean handleNext();

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Return true if page should be shown to user
     */
    public abstract boolean shouldShow(final OptinActivity activity,
                                       ArrayList<OptinPermission> extraPermissions);

    /**
     * statusCode is used as an ordinal into OptinCallback.Status, but onOptinCancelled is the only
     * call made, whatever the code; with no callback registered, nothing happens.
     */
    public static void reportStatus(int statusCode, String message)
    {
        if (OptinApi.callback != null)
        {
            // An unknown status code fails here before the callback is notified
            OptinCallback.Status status = OptinCallback.Status.values()[statusCode];
            OptinApi.callback.onOptinCancelled();
        }
    }

    public final boolean isOptinActive()
    {
        return Utils.hasAcceptedTerms(activity);
    }

    public final PreferencesManager getPreferences()
    {
        return PreferencesManager.getInstance(activity);
    }

    /**
     * Sends the first-time stat only when the page came from a notification and the terms are
     * accepted.
     */
    public final void notifyActivity(String info)
    {
        if (activity != null && activity.fromNotification && isOptinActive())
            activity.sendFirstStat(info);
    }

    /**
     * Unlike notifyActivity, this sends whether or not the terms are accepted, but still only for
     * notification launches.
     */
    public final void logEvent2(String info)
    {
        if (activity != null && activity.fromNotification)
            Calldorado.sendStat(activity, info);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.d("BasePage", "layoutCreated() for " + getPageName());
        View view = null;
        // A preset binding of any type other than PageGenericBinding is cast to
        // PageWelcomeBinding.
        if (binding != null)
        {
            if (binding instanceof PageGenericBinding)
                view = ((PageGenericBinding) binding).getRoot();
            else
                view = ((PageWelcomeBinding) binding).getRoot();
        } else if (getLayoutId() != -1)
        {
            // A layout id of -1 skips inflation, and an inflated binding of another type leaves
            // view null, so the fragment then has no view.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

            if (binding != null && binding instanceof PageGenericBinding)
                view = ((PageGenericBinding) binding).getRoot();
            else if (binding != null && binding instanceof PageWelcomeBinding)
                view = ((PageWelcomeBinding) binding).getRoot();

            // Runs for whatever inflate returned, including null, so subclasses type-check it
            // before keeping it.
            setBinding(binding);
        }

        return view;
    }

    @Override
    public final void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.d("BasePage", "onHiddenChanged: hidden=" + hidden + " for " + getPageName());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // setupLayout runs first, so the image scale type and button background applied below take
        // effect after anything the page set there.
        setupLayout(view);
        Log.d("BasePage", "setupProgressBar: " + currentStep + " out of " + totalSteps + ", binding = " + binding);

        if (binding instanceof PageWelcomeBinding || binding instanceof PageGenericBinding)
        {
            StateProgressBar opBar;
            if (binding instanceof PageWelcomeBinding)
                opBar = ((PageWelcomeBinding) binding).optinProgressBar;
            else
                opBar = ((PageGenericBinding) binding).optinProgressBar;

            final PreferencesManager prefs = PreferencesManager.getInstance(getContext());
            // Each default is a colour resource written as "#" plus its ARGB hex; stored values
            // must also be strings that Color.parseColor accepts, or it throws.
            String defaultTextColor = "#" + Integer.toHexString(ContextCompat.getColor(prefs.context, 2131100596));
            SharedPreferences preferences = prefs.prefs;
            opBar.setStateNumberForegroundColor(Color.parseColor(preferences.getString("progressBarTextColor", defaultTextColor)));
            opBar.setForegroundColor(Color.parseColor(preferences.getString("progressBarForegroundColor",
                    "#" + Integer.toHexString(ContextCompat.getColor(prefs.context, 2131100601)))));
            opBar.setBackgroundColor(Color.parseColor(preferences.getString("progressBarBackgroundColor",
                    "#" + Integer.toHexString(ContextCompat.getColor(prefs.context, 2131099791)))));
            // Worked example: totalSteps 4 selects StateNumber index 3 as the maximum and
            // currentStep 2 selects index 2; totalSteps 0 uses index 0 instead of -1.
            if (totalSteps == 0)
                opBar.setMaxStateNumber(StateProgressBar.StateNumber.values()[totalSteps]);
            else
                opBar.setMaxStateNumber(StateProgressBar.StateNumber.values()[totalSteps - 1]);
            opBar.setCurrentStateNumber(StateProgressBar.StateNumber.values()[currentStep]);
            // Setting forceRedraw and making sure drawData exists lets invalidate draw the new
            // maximum, current state and colours.
            opBar.forceRedraw = true;
            if (opBar.drawData == null)
                opBar.initDrawData();
            opBar.invalidate();
            opBar.setAnimationDuration(500);
            // A bar with a maximum state number below 2 is hidden.
            if (opBar.getMaxStateNumber() < 2)
                opBar.setVisibility(View.GONE);
        }
        // The stored scale type must be an ImageView.ScaleType constant name such as FIT_CENTER,
        // or valueOf throws.
        if (binding instanceof PageWelcomeBinding)
            ((PageWelcomeBinding) binding).optinThemeImage.setScaleType(ImageView.ScaleType.valueOf(getPreferences().prefs.getString("optinImageScaleType", "FIT_CENTER")));
        else if (binding instanceof PageGenericBinding)
            ((PageGenericBinding) binding).optinThemeImage.setScaleType(ImageView.ScaleType.valueOf(getPreferences().prefs.getString("optinImageScaleType", "FIT_CENTER")));

        // Any failure while styling the button, such as a binding of neither type, is only logged,
        // so view creation still completes.
        try
        {
            View cta = null;
            if (binding instanceof PageGenericBinding)
                cta = ((PageGenericBinding) binding).optinThemeCtaBtn;
            else
                cta = ((PageWelcomeBinding) binding).contentAcceptBtn;
            if (cta != null && activity != null)
            {
                cta.setBackground(activity.getResources().getDrawable(2131231664));
            }
        } catch (Exception ex)
        {
            Log.e("BasePage", "couldnt set button in BasePage");
            ex.printStackTrace();
        }
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);
        Log.d("BasePage", "setMenuVisibility: visible=" + menuVisible + " for " + getPageName());
    }
}
