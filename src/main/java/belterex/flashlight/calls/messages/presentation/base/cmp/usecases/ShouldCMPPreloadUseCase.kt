/*
 * Decides whether to preload the consent form, reading both remote flags again on each execute
 * call.
 */
package belterex.flashlight.calls.messages.presentation.base.cmp.usecases

import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase

class ShouldCMPPreloadUseCase(
    private val cmpEnabled: Boolean,
    private val isShowCmpAfterOptinEnabledUseCase: IsShowCMPAfterOptinEnabledUseCase,
    private val hideCmpForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase
) {
    suspend fun execute(): Boolean{
        val isCmpAfterOptinEnabled = isShowCmpAfterOptinEnabledUseCase.isShowCmpAfterOptinEnabled()

        val isHideCmpForUpdatingUsersEnabled = hideCmpForUpdatingUsersEnabledUseCase.isHideCmpForUpdatingUsersEnabled()
        // True only when show-after-opt-in is on and cmpEnabled and the hide flag are not both
        // true. Example: show-after-opt-in on, cmpEnabled true and hide true gives false.
        return !(!isCmpAfterOptinEnabled ||
                (cmpEnabled && isHideCmpForUpdatingUsersEnabled))
    }
}
