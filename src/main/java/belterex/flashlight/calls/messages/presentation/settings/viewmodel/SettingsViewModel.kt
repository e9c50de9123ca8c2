/*
 * Loads two consent flags and exposes them as the settings screen state. The view model starts in
 * Initialising, and construction immediately calls setState. setState queries both use cases
 * inside one coroutine and then makes a single update to Ready, so observers never see a Ready
 * state holding only one flag. The nested Factory hands the same two use cases to each view model
 * it creates.
 */
package belterex.flashlight.calls.messages.presentation.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import belterex.flashlight.calls.messages.base.BaseViewModel
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase

import kotlinx.coroutines.launch

class SettingsViewModel(
    private val allowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
    private val showCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase
) : BaseViewModel<SettingsUiState>(SettingsUiState(settingsState = SettingsState.Initialising)) {

    init {
        setState()
    }

    /**
     * Can be called again to refresh the flags; each call launches a separate coroutine that
     * replaces the whole state when it completes.
     */
    fun setState() {
        viewModelScope.launch {
            val allowPersonalisedAds = allowPersonalisedAdsUseCase.isAllowed()
            val showCMPOptionInMenu = showCMPOptionInMenuUseCase.isAllowedToShow()
            updateUiState {
                SettingsUiState(
                    settingsState = SettingsState.Ready(
                        allowPersonalisedAds = allowPersonalisedAds,
                        showCMPOptionInMenu = showCMPOptionInMenu
                    )
                )
            }
        }
    }

    class Factory(
        private val allowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
        private val showCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create returns a SettingsViewModel whatever modelClass is
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SettingsViewModel(
                allowPersonalisedAdsUseCase = allowPersonalisedAdsUseCase,
                showCMPOptionInMenuUseCase = showCMPOptionInMenuUseCase
            ) as T
        }
    }
}
