/*
 * Handles the accept button of the third-party consent dialog by recording acceptance in two
 * preference stores, sending usage stats, telling the caller through ThirdPartyUpdateListener and
 * closing the dialog. The PreferencesManager store holds the first-acceptance flag, while the
 * default store passed in receives accepted_key.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.calldorado.Calldorado;

public final class ThirdPartyAcceptListener implements View.OnClickListener {
    public final PreferencesManager preferencesManager;
    public final Context context;
    public final SharedPreferences defaultPrefs;
    public final ThirdPartyConsentDialog.ThirdPartyUpdateListener listener;
    public final Dialog dialog;

    public ThirdPartyAcceptListener(PreferencesManager preferencesManager, Context context, SharedPreferences sharedPreferences, ThirdPartyConsentDialog.ThirdPartyUpdateListener thirdPartyUpdateListener, Dialog dialog) {
        this.preferencesManager = preferencesManager;
        this.context = context;
        this.defaultPrefs = sharedPreferences;
        this.listener = thirdPartyUpdateListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreferencesManager preferencesManager = this.preferencesManager;
        boolean z = preferencesManager.prefs.getBoolean("optin_consent_dialog_update_accepted_first", false);
        SharedPreferences sharedPreferences = preferencesManager.prefs;
        Context context = this.context;
        // The first-accept stat fires only while the stored flag is still false, and the flag is
        // set to true right before it. Later taps therefore skip this block, so that stat is sent
        // at most once for as long as the flag stays stored.
        if (!z) {
            boolean z2 = sharedPreferences.getBoolean("optin_consent_dialog_update_accepted_first", false);
            sharedPreferences.edit().putBoolean("optin_consent_dialog_update_accepted_first", true).apply();
            if (!z2) {
                Calldorado.sendStat(context, "optin_consent_dialog_update_accepted_first");
            }
        }
        sharedPreferences.edit().putBoolean("optin_consent_dialog_update_accepted_first", true).apply();
        // Unlike the first-accept stat, this one is sent on every tap.
        Calldorado.sendStat(context, "optin_consent_dialog_update_accepted");
        this.defaultPrefs.edit().putBoolean("accepted_key", true).apply();
        // The listener is called before dismiss(), so it runs while the dialog is still showing.
        this.listener.onAccepted2();
        this.dialog.dismiss();
    }
}
