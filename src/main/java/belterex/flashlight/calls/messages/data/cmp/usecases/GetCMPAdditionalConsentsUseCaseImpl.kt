/*
 * Returns the stored additional-consents string saved under the CmpAdditionalConsents key. Through
 * PreferencesRepositoryImpl a missing or null value comes back as an empty string, so callers
 * never get null.
 */
package belterex.flashlight.calls.messages.data.cmp.usecases

import belterex.flashlight.calls.messages.data.preferences.PreferencesRepositoryImpl
import belterex.flashlight.calls.messages.domain.cmp.usecases.GetCMPAdditionalConsentsUseCase
import belterex.flashlight.calls.messages.domain.preferences.PreferenceKey
import belterex.flashlight.calls.messages.domain.preferences.PreferencesRepository

class GetCMPAdditionalConsentsUseCaseImpl(preferences: PreferencesRepositoryImpl) :
    GetCMPAdditionalConsentsUseCase {
    private val preferences: PreferencesRepository = preferences

    override fun execute(): String = preferences.getString(PreferenceKey.CmpAdditionalConsents)

}
