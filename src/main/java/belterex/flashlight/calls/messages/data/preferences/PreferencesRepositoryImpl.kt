/*
 * Wraps the app's default SharedPreferences. The consent-required flag lives under a fixed key,
 * while strings are looked up by the PreferenceKey's value.
 */
package belterex.flashlight.calls.messages.data.preferences

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import belterex.flashlight.calls.messages.FlashApplication
import belterex.flashlight.calls.messages.domain.preferences.PreferenceKey
import belterex.flashlight.calls.messages.domain.preferences.PreferencesRepository

class PreferencesRepositoryImpl(application: FlashApplication) : PreferencesRepository {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
    override fun setConsentRequired(consentRequired: Boolean) {
        // apply updates memory at once and writes to disk later, so getBoolean sees the new value
        // immediately.
        preferences.edit().putBoolean("IsCMPConsentRequired", consentRequired).apply()
    }

    override fun getString(key: PreferenceKey): String {
        // A null stored value becomes an empty string.
        val data = preferences.getString(key.value, "") ?: ""

        return data
    }

    /**
     * Reads the same key setConsentRequired writes; defaultValue applies only when nothing is
     * stored.
     */
    override fun getBoolean(defaultValue: Boolean) =
        preferences.getBoolean("IsCMPConsentRequired", defaultValue)
}
