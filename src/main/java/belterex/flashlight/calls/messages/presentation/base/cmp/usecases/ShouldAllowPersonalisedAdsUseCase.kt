/*
 * Decides whether personalised ads may be served, using the stored additional-consents string, two
 * remote config flags and a constructor switch. Each isAllowed call reads and parses the consent
 * string again and then queries both flags, so nothing is cached between calls.
 */
package belterex.flashlight.calls.messages.presentation.base.cmp.usecases

import belterex.flashlight.calls.messages.data.cmp.usecases.GetAdditionalConsentsFromStringResultUseCaseImpl
import belterex.flashlight.calls.messages.data.cmp.usecases.GetCMPAdditionalConsentsUseCaseImpl
import belterex.flashlight.calls.messages.domain.cmp.entities.AdditionalConsentsRequestEntity
import belterex.flashlight.calls.messages.domain.cmp.usecases.GetAdditionalConsentsFromStringResultUseCase
import belterex.flashlight.calls.messages.domain.cmp.usecases.GetCMPAdditionalConsentsUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase

class ShouldAllowPersonalisedAdsUseCase(
    private val personalisedAdsEnabled: Boolean,
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    getCmpAdditionalConsentsUseCase: GetCMPAdditionalConsentsUseCaseImpl,
    additionalConsentsFromStringResultUseCase: GetAdditionalConsentsFromStringResultUseCaseImpl,
    private val hideCmpForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase
) {

    /**
     * The concrete implementations passed to the constructor are held and called only through
     * their interface types.
     */
    private val getCmpAdditionalConsentsUseCase: GetCMPAdditionalConsentsUseCase = getCmpAdditionalConsentsUseCase
    private val additionalConsentsFromStringResultUseCase: GetAdditionalConsentsFromStringResultUseCase = additionalConsentsFromStringResultUseCase

    suspend fun isAllowed(): Boolean {
        val additionalConsentsString = getCmpAdditionalConsentsUseCase.execute()
        val additionalConsentsRequestEntity = AdditionalConsentsRequestEntity(additionalConsentsString)
        val gAEConsentEntity = additionalConsentsFromStringResultUseCase.translate(additionalConsentsRequestEntity)
        val isCmpEnabled = isCmpEnabledUseCase.isCmpEnabled()
        val hideCmpForUpdatingUsersEnabled = hideCmpForUpdatingUsersEnabledUseCase.isHideCmpForUpdatingUsersEnabled()
        // Denies only when CMP is on, the parsed consent forbids personalised ads in Cdo, and
        // personalisedAdsEnabled and the hide flag are not both true. Example: CMP on, consent
        // denied, personalisedAdsEnabled true and hide false gives false, while hide true gives
        // true.
        return !(isCmpEnabled && !gAEConsentEntity.allowPersonalisedAdsInCdo
            && (!personalisedAdsEnabled || !hideCmpForUpdatingUsersEnabled))
    }
}
