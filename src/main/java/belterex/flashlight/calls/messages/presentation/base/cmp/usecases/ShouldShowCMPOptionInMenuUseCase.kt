/*
 * Decides whether the consent option appears in the menu, reading the remote CMP flag and the
 * hide-for-updating-users flag on each call.
 */
package belterex.flashlight.calls.messages.presentation.base.cmp.usecases

import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase

class ShouldShowCMPOptionInMenuUseCase(
    private val cmpEnabled: Boolean,
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    private val hideCmpForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase
) {
    suspend fun isAllowedToShow(): Boolean{
        val isCmpEnabled = isCmpEnabledUseCase.isCmpEnabled()
        val isHideCmpForUpdatingUsersEnabled = hideCmpForUpdatingUsersEnabledUseCase.isHideCmpForUpdatingUsersEnabled()

        // Hidden when remote CMP is off, or when cmpEnabled and the hide flag are both true.
        // Example: remote CMP on and cmpEnabled false gives true.
        return !(!isCmpEnabled || (cmpEnabled && isHideCmpForUpdatingUsersEnabled))
    }
}
