/*
 * Reads and writes the two in-app update values in the "IN_APP_UPDATE_PREFERENCES" file.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences

/**
 * The in-app update settings: LAST_DISPLAYED holds the time (epoch milliseconds) the flexible
 * update was last declined, and CONFIG the partner configuration as JSON (see InAppUpdateConfig).
 */
class InAppUpdatePreferences(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)

    fun setLastNotificationDisplayed(time: Long) {
        // apply() writes in the background, so the call returns before the file is updated.
        preferences.edit().putLong("LAST_DISPLAYED", time).apply()
    }

    /**
     * Null when no configuration is stored, in which case checkForUpdate offers no flow.
     */
    fun getConfig(): String? = preferences.getString("CONFIG", null)
}
