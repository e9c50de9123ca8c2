/*
 * Picks the splash State from a consent check, a caller flag, three remote-config switches and
 * whether this is the first launch. Only the consent-dialog switch is read under a timeout.
 */
package belterex.flashlight.calls.messages.presentation.splash.usecases

import belterex.flashlight.calls.messages.data.cmp.usecases.IsConsentRequiredUseCaseImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsShowCMPBeforeOptinEnabledUseCase
import belterex.flashlight.calls.messages.presentation.splash.viewmodel.State
import kotlinx.coroutines.withTimeoutOrNull

class PrepareSplashScreenStateUseCase(
    private val isFirstLaunch: Boolean,
    private val showCmpBeforeOptinEnabledUseCase: IsShowCMPBeforeOptinEnabledUseCase,
    private val hideCmpForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase,
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    private val isConsentRequiredUseCase: IsConsentRequiredUseCaseImpl,
)  {

    suspend fun prepare(shouldCheckConsent: Boolean) : State {
        // Skips all remote-config reads when consent is not required or the caller opted out, and
        // opens the app with personalised ads allowed.
        if (isConsentRequiredUseCase.get().not() || shouldCheckConsent.not()) {
            return State.OpenApplication(allowPersonalisedAds = true)
        }

        val isCMPEnabled = isCmpEnabledUseCase.isCmpEnabled()
        val isCMPHidingEnabled = hideCmpForUpdatingUsersEnabledUseCase.isHideCmpForUpdatingUsersEnabled()
        // Waits at most 3 seconds; on timeout withTimeoutOrNull yields null, which falls back to
        // false, so no dialog is shown.
        val showCMPBeforeOptin = withTimeoutOrNull(3_000) { showCmpBeforeOptinEnabledUseCase.isShowCmpBeforeOptinEnabled() } ?: false
        // Hiding needs both its switch and a first launch; with dialog, hiding and first launch
        // all true, the app opens with personalised ads allowed.
        return if (showCMPBeforeOptin && !(isCMPHidingEnabled && isFirstLaunch)) {
            State.ShowCMPConsentDialog
        } else {
            val allowPersonalisedAds = if (isCMPEnabled && !(isCMPHidingEnabled && isFirstLaunch)) {
                false
            } else true
            State.OpenApplication(allowPersonalisedAds)
        }
    }


}
