/*
 * Turns a tap on one of a dialog's buttons into a selection result for CpraLimitDataActivity's
 * listener and then closes that dialog. The int passed at construction chooses which result the
 * tap reports.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.view.View;

public final class CpraLimitClickListener implements View.OnClickListener {
    public final int action;
    public final CpraLimitDataActivity.OnDialogSelectionListener listener;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Dialog currentDialog = this.dialog;
        CpraLimitDataActivity.OnDialogSelectionListener activityInteractListener = this.listener;
        // Action 0 reports ENABLED; every other value, negative ones included, reports CANCELLED.
        // On both paths the listener is told first and dismiss() runs last.
        switch (i) {
            case 0:
                int i2 = CpraLimitDataActivity.defaultState;
                activityInteractListener.onSelection(CpraLimitDataActivity.OnDialogSelectionListener.State.ENABLED);
                currentDialog.dismiss();
                return;
            default:
                int i3 = CpraLimitDataActivity.defaultState;
                activityInteractListener.onSelection(CpraLimitDataActivity.OnDialogSelectionListener.State.CANCELLED);
                currentDialog.dismiss();
                return;
        }
    }

    public CpraLimitClickListener(CpraLimitDataActivity.OnDialogSelectionListener selectionListener, Dialog dialog, int i) {
        this.action = i;
        this.listener = selectionListener;
        this.dialog = dialog;
    }
}
