/*
 * Reports a button tap from a dialog to DoNotSellMyDataActivity's selection listener and then
 * dismisses the dialog, with the constructor's int deciding which state the tap stands for.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.view.View;

public final class DoNotSellClickListener implements View.OnClickListener {
    public final int action;
    public final DoNotSellMyDataActivity.OnDialogSelectionListener listener;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Dialog currentDialog = this.dialog;
        DoNotSellMyDataActivity.OnDialogSelectionListener activityInteractListener = this.listener;
        // Action 0 reports DISABLED; any other value reports CANCELLED. Both paths notify the
        // listener first and dismiss the dialog last.
        switch (i) {
            case 0:
                activityInteractListener.onStateSelected(DoNotSellMyDataActivity.OnDialogSelectionListener.State.DISABLED);
                currentDialog.dismiss();
                return;
            default:
                activityInteractListener.onStateSelected(DoNotSellMyDataActivity.OnDialogSelectionListener.State.CANCELLED);
                currentDialog.dismiss();
                return;
        }
    }

    public DoNotSellClickListener(DoNotSellMyDataActivity.OnDialogSelectionListener selectionListener, Dialog dialog, int i) {
        this.action = i;
        this.listener = selectionListener;
        this.dialog = dialog;
    }
}
