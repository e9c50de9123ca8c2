/*
 * Makes the back key on the consent dialog send a stat, notify
 * ThirdPartyUpdateListener.onBackPressed and dismiss the dialog.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calldorado.Calldorado;

public final class ThirdPartyKeyListener implements DialogInterface.OnKeyListener {
    public final Context context;
    public final ThirdPartyConsentDialog.ThirdPartyUpdateListener listener;
    public final Dialog dialog;

    public ThirdPartyKeyListener(Context context, ThirdPartyConsentDialog.ThirdPartyUpdateListener thirdPartyUpdateListener, Dialog dialog) {
        this.context = context;
        this.listener = thirdPartyUpdateListener;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. No key action is checked, so this runs for a down or an up
        // event alike while the dialog receives them.
        if (i == 4) {
            Calldorado.sendStat(this.context, "optin_consent_dialog_update_back");
            this.listener.onBackPressed();
            this.dialog.dismiss();
        }
        // Returning true for every key consumes them all, so the dialog's default back-to-cancel
        // never runs and other keys do nothing.
        return true;
    }
}
