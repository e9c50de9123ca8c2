/*
 * Decides whether consent must be asked for, and stores that decision, both through the
 * preferences repository.
 */
package belterex.flashlight.calls.messages.data.cmp.usecases

import belterex.flashlight.calls.messages.data.preferences.PreferencesRepositoryImpl
import belterex.flashlight.calls.messages.domain.cmp.usecases.IsConsentRequiredUseCase
import belterex.flashlight.calls.messages.domain.preferences.PreferenceKey
import belterex.flashlight.calls.messages.domain.preferences.PreferencesRepository

class IsConsentRequiredUseCaseImpl(preferences: PreferencesRepositoryImpl) :
    IsConsentRequiredUseCase {
    private val preferences: PreferencesRepository = preferences

    override fun get(): Boolean {
        // True when the stored consent-required flag is set (false if never written) or when no
        // TCF string is stored, because a missing TCF value reads as empty.
        return preferences.getBoolean(false) || preferences.getString(PreferenceKey.TCFString).isEmpty()
    }

    override fun setConsentRequired(consentRequired: Boolean) {
        preferences.setConsentRequired(consentRequired)
    }
}
