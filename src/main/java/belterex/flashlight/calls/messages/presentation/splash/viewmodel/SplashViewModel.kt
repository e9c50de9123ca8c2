/*
 * Drives the splash screen, which starts in Initialising. A coroutine computes the real starting
 * State once and publishes it. When the consent dialog finishes, onConsentCompleted reads the ad
 * permission and moves to OpenApplication through launchApplication. launchApplication runs at
 * most once per view model.
 */
package belterex.flashlight.calls.messages.presentation.splash.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import belterex.flashlight.calls.messages.base.BaseViewModel
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import belterex.flashlight.calls.messages.presentation.splash.usecases.PrepareSplashScreenStateUseCase
import kotlinx.coroutines.launch

class SplashViewModel(
    private val shouldCheckConsent: Boolean,
    private val prepareSplashScreenStateUseCase: PrepareSplashScreenStateUseCase,
    private val shouldAllowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
)  : BaseViewModel<SplashUIState>(
    SplashUIState(State.Initialising)
) {
    init {
        viewModelScope.launch {
            val state = prepareSplashScreenStateUseCase.prepare(shouldCheckConsent)
            updateUiState {
                SplashUIState(state)
            }
        }
    }

    /**
     * Set by the first launchApplication call of this view model.
     */
    private var launchStarted = false

    fun launchApplication(allowPersonalisedAds: Boolean) {
        // Ignores repeated calls, such as a second consent callback; the OpenApplication state
        // published from init does not set this flag.
        if (launchStarted) return
        launchStarted = true
        updateUiState { SplashUIState(State.OpenApplication(allowPersonalisedAds)) }
    }


    fun onConsentCompleted() {
        viewModelScope.launch {
            // Queried after consent completes rather than reusing the value computed at startup.
            val allowPersonalisedAds = shouldAllowPersonalisedAdsUseCase.isAllowed()
            launchApplication(allowPersonalisedAds)
        }
    }

    class Factory(
        private val shouldCheckConsent: Boolean,
        private val prepareSplashScreenStateUseCase: PrepareSplashScreenStateUseCase,
        private val shouldAllowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a SplashViewModel from the held dependencies,
         * casting it to the requested type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SplashViewModel(
                shouldCheckConsent, prepareSplashScreenStateUseCase, shouldAllowPersonalisedAdsUseCase
            ) as T
        }
    }

}
