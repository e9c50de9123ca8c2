/*
 * Handles the later and accept buttons of the consent update dialog for OptinDialogActivity. Each
 * callback logs its choice with the flag. It then either ends through finishOptin, with a result
 * code and a label naming the path, or calls finish directly. The flag and the activity are fixed
 * by the constructor.
 */
package com.calldorado.optin;

import android.util.Log;

import com.calldorado.Calldorado;

/**
 * Dialog callbacks. When shouldFinishFromDialog is true, finishOptin sets a full result. Otherwise
 * a plain finish returns no data and RESULT_CANCELED.
 */
class OptinDialogUpdateListener implements ThirdPartyConsentDialog.ThirdPartyUpdateListener {
    public final OptinDialogActivity activity;
    public final boolean shouldFinishFromDialog;

    @Override
    public final void onBackPressed() {
        // "Later" always reports the canceled result code.
        int resultCode = OptinDialogActivity.defaultResultCode;
        boolean shouldFinish = this.shouldFinishFromDialog;
        StringBuilder builder = new StringBuilder();
        builder.append("onLater: ask when doing reoptin, shouldFinishFromDialog=");
        builder.append(shouldFinish);
        Log.d("OptinDialogActivity", builder.toString());
        OptinDialogActivity activity = this.activity;
        // Only the "later" path logs an analytics event here.
        Calldorado.sendStat(activity, "optin_consent_dialog_update_later");
        // The stat goes out before this branch, so it is sent whether or not the dialog ends the
        // flow.
        if (shouldFinish) {
            activity.finishOptin(resultCode, "onLater");
        } else {
            activity.finish();
        }
    }

    @Override
    public final void onAccepted2() {
        int resultCode = OptinDialogActivity.defaultResultCode;
        boolean shouldFinish = this.shouldFinishFromDialog;
        StringBuilder builder = new StringBuilder();
        builder.append("onAccepted: shouldFinishFromDialog=");
        builder.append(shouldFinish);
        Log.d("OptinDialogActivity", builder.toString());
        OptinDialogActivity activity = this.activity;
        // Accepting sends no stat, so the two paths differ only in result code, label and that
        // stat.
        if (shouldFinish) {
            // -1 equals RESULT_OK, so acceptance reports success to the caller.
            activity.finishOptin(-1, "onAccepted");
        } else {
            activity.finish();
        }
    }

    public OptinDialogUpdateListener(OptinDialogActivity activity, boolean shouldFinishFromDialog) {
        this.activity = activity;
        this.shouldFinishFromDialog = shouldFinishFromDialog;
    }
}
