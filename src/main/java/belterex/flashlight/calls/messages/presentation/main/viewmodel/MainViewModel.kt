/*
 * Runs the main screen's consent-management (CMP) startup sequence and publishes each step as a
 * MainUiState. The init block runs first: with CMP enabled it may request a consent-dialog preload
 * and then moves to StartOptin, and onOptinFinished resumes the sequence later. presentCMPIfNeeded
 * then either shows the consent dialog or calls setState, which reads the ads and menu flags and
 * emits Ready. Factory passes the same five dependencies through.
 */
package belterex.flashlight.calls.messages.presentation.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import belterex.flashlight.calls.messages.base.BaseViewModel
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldCMPPreloadUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldShowCMPAfterOptinUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The state stays Initialising until the init coroutine emits its first update.
 */
class MainViewModel(
    private val cmpEnabled: Boolean,
    private val shouldCMPPreloadUseCase: ShouldCMPPreloadUseCase,
    private val shouldShowCMPAfterOptinUseCase: ShouldShowCMPAfterOptinUseCase,
    private val shouldAllowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
    private val shouldShowCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase
) : BaseViewModel<MainUiState>(MainUiState(MainState.Initialising)) {

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // Without CMP enabled, skip the preload and opt-in steps
            if (!cmpEnabled) {
                presentCMPIfNeeded()
                return@launch
            }

            val shouldPreloadCMP: Boolean = shouldCMPPreloadUseCase.execute()

            when (shouldPreloadCMP) {
                // PreloadCMPConsentDialog is transient, because StartOptin is emitted straight
                // after it, so observers must react to it as it arrives.
                true -> updateUiState { MainUiState(MainState.PreloadCMPConsentDialog) }
                else -> Unit
            }

            // This state is reached whether or not a preload was requested.
            updateUiState { MainUiState(MainState.StartOptin) }
        }
    }

    /**
     * Both the startup path without CMP and onOptinFinished use this, and each call ends in either
     * ShowCMPConsentDialog or a setState call.
     */
    private suspend fun presentCMPIfNeeded() {
        val shouldShowCMPAfterOptin = shouldShowCMPAfterOptinUseCase.execute()

        when (shouldShowCMPAfterOptin) {
            true -> updateUiState {
                MainUiState(MainState.ShowCMPConsentDialog)
            }

            else -> {
                // setState launches its own coroutine, so Ready is emitted after this function has
                // returned.
                setState()
            }
        }
    }

    fun onOptinFinished() {
        viewModelScope.launch(Dispatchers.Default) {
            presentCMPIfNeeded()
        }
    }

    /**
     * Because this is public, it can be called again to rebuild Ready from the current use-case
     * answers.
     */
    fun setState() {
        viewModelScope.launch {
            val isPersonalised = shouldAllowPersonalisedAdsUseCase.isAllowed()
            val isCMPAllowedInMenu = shouldShowCMPOptionInMenuUseCase.isAllowedToShow()

            // Both flags are read before this single update, so one Ready value never mixes
            // results from separate calls.
            updateUiState {
                MainUiState(
                    MainState.Ready(
                        allowPersonalisedAds = isPersonalised,
                        showCMPOptionInMenu = isCMPAllowedInMenu,
                    )
                )
            }
        }
    }


    class Factory(
        private val cmpEnabled: Boolean,
        private val shouldCMPPreloadUseCase: ShouldCMPPreloadUseCase,
        private val shouldShowCMPAfterOptinUseCase: ShouldShowCMPAfterOptinUseCase,
        private val shouldAllowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
        private val shouldShowCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, and a MainViewModel is returned for any requested class through
         * an unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(
                cmpEnabled = cmpEnabled,
                shouldCMPPreloadUseCase = shouldCMPPreloadUseCase,
                shouldShowCMPAfterOptinUseCase = shouldShowCMPAfterOptinUseCase,
                shouldAllowPersonalisedAdsUseCase = shouldAllowPersonalisedAdsUseCase,
                shouldShowCMPOptionInMenuUseCase = shouldShowCMPOptionInMenuUseCase
            ) as T
        }
    }
}
