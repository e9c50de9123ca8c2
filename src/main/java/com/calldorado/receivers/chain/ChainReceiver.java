/*
 * For every broadcast it builds a new DeviceIdIntentReceiver with the receiving context and passes
 * the intent to its b method; no action is checked here.
 */
package com.calldorado.receivers.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DeviceIdIntentReceiver;

/**
 * The chain's manifest receiver: device ids announced by this app and its sibling apps
 * ("com.calldorado.android.intent.CDOID", "WHITELABEL_ID") go to DeviceIdIntentReceiver.
 */
public class ChainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new DeviceIdIntentReceiver(context).b(intent);
    }
}
