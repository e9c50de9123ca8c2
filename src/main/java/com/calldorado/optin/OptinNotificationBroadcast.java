/*
 * Opens OptinActivity again when the reminder notification is tapped.
 */
package com.calldorado.optin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tap on the optin reminder notification and opens the optin flow again.
 */
public class OptinNotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent optinIntent = new Intent(context, OptinActivity.class);
        // A missing extra reads as false.
        optinIntent.putExtra("from_notification", intent.getBooleanExtra("from_notification", false));
        // A receiver's context is not an activity, so Android requires a new task to start one
        // from here.
        optinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(optinIntent);
    }
}
