/*
 * Wraps one private SharedPreferences file with typed properties; every read goes to the file, and
 * apply makes writes visible at once while saving them later.
 */
package com.calldorado.lookup.data.config.store

import android.content.Context

/**
 * The lookup client's config: the address of its server and the last status the server gave.
 * The address is a setting; unset, it names the local replacement server on this machine.
 */
class ConfigStore(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The setter takes only non-null values, so once a value is stored the default is no longer
     * returned.
     */
    var serverUrl: String
        get() = preferences.getString(KEY_SERVER_URL, null) ?: DEFAULT_SERVER_URL
        set(value) = preferences.edit().putString(KEY_SERVER_URL, value).apply()

    var status: String?
        get() = preferences.getString(KEY_STATUS, null)
        set(value) = preferences.edit().putString(KEY_STATUS, value).apply()

    companion object {
        const val PREFERENCES_NAME = "calldorado_lookup_config"
        const val KEY_SERVER_URL = "server_url"
        const val KEY_STATUS = "status"
        const val DEFAULT_SERVER_URL = "http://127.0.0.1:8089/"
    }
}
