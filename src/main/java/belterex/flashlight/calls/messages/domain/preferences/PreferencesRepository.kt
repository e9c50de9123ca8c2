/*
 * Contract for string reads by PreferenceKey, a Boolean read, and storing the consent-required
 * flag.
 */
package belterex.flashlight.calls.messages.domain.preferences

interface PreferencesRepository {

    fun getString(key: PreferenceKey): String

    fun getBoolean(value: Boolean): Boolean

    fun setConsentRequired(value: Boolean)

}
