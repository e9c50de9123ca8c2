/*
 * Holds the poster store's SharedPreferences backend, which stays null until something assigns it.
 */
package com.calldorado.lookup.sms.poster;

import android.content.SharedPreferences;

/**
 * The poster key-value store; ReminderDb.initStores opens its backend.
 */
public final class PosterStore {
    public SharedPreferences backend;
}
