/*
 * Turns on a test legislation mode from a broadcast. When the intent carries a "legislation"
 * extra, the extra is parsed, a mode flag and the parsed value's string form are saved to
 * preferences, and a short toast confirms it.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.model.Legislation;

public class LegislationTestReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent without this extra is ignored and leaves stored preferences unchanged.
        if (intent.hasExtra("legislation")) {
            Legislation legislation = Legislation.Companion.fromString(intent.getStringExtra("legislation"));

            // Each value goes through its own edit and apply(), so the two writes are queued
            // separately.
            PreferencesManager.getInstance(context).prefs.edit().putBoolean("test_legislation_mode", true).apply();
            PreferencesManager.getInstance(context).prefs.edit().putString("test_legislation", legislation.toString()).apply();
            Toast.makeText(context, legislation + " Enabled", Toast.LENGTH_SHORT).show();
        }
    }
}
