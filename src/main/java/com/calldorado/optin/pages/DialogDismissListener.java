/*
 * Click listener that closes the dialog it was built with. The action code only selects a switch
 * branch, and every branch, the default included, dismisses the dialog.
 */
package com.calldorado.optin.pages;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    public DialogDismissListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
