/*
 * Holds a dp-to-pixel helper and a factory for alert dialogs whose button clicks go to one
 * listener.
 */
package com.calldorado.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Layout helpers of the core's screens.
 */
public class CustomizationUtil {

    /** dp in pixels on this device. */
    public static int b(Context context, int dp) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A dialog with an optional title, a message and a positive button; the negative button is
     * added only when its label is given. The buttons report to the listener; the dialog is
     * returned unshown.
     */
    public static Dialog createMaterialDialog(Context context, String title, String message, String positiveLabel,
                                              String negativeLabel, final MaterialDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // AlertDialog dismisses itself after a button click; the DialogInterface handed to the
        // click is the dialog itself, so the cast holds.
        builder.setPositiveButton(positiveLabel, (dialog, which) -> listener.onPositive((Dialog) dialog));
        // A null label leaves the dialog with a single button, so onNegative can never be called.
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, (dialog, which) -> listener.onNegative((Dialog) dialog));
        }
        return builder.create();
    }

    /** The two choices of a dialog made by createMaterialDialog. */
    public interface MaterialDialogListener {
        void onNegative(Dialog dialog);

        void onPositive(Dialog dialog);
    }
}
