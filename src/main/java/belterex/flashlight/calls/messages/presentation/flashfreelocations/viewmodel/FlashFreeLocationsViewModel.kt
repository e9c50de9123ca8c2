/*
 * Loads two consent flags through use cases and exposes them as UI state. The view model starts in
 * Initialising, and init calls refreshState. refreshState launches a coroutine that reads both
 * flags and then replaces the state with Ready. The Factory builds the view model from the use
 * cases it receives.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import belterex.flashlight.calls.messages.base.BaseViewModel
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase
import kotlinx.coroutines.launch

internal class FlashFreeLocationsViewModel(
    private val allowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
    private val showCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase,
) : BaseViewModel<FlashFreeLocationsUiState>(
    initialState = FlashFreeLocationsUiState(
        state = FlashFreeLocationsState.Initialising
    )
) {

    /**
     * Loading starts once on creation, so the screen leaves Initialising without any call from the
     * UI; refreshState stays public so it can be run again later.
     */
    init {
        refreshState()
    }

    fun refreshState() {
        viewModelScope.launch {
            val allowPersonalisedAds: Boolean = allowPersonalisedAdsUseCase.isAllowed()
            // Runs only after the first flag has been read, so both values come from the same
            // refresh.
            val showCMPOptionInMenu: Boolean = showCMPOptionInMenuUseCase.isAllowedToShow()

            // Builds a fresh state without reading the current one, so a later refresh overwrites
            // an earlier Ready completely.
            updateUiState {
                FlashFreeLocationsUiState(
                    state = FlashFreeLocationsState.Ready(
                        allowPersonalisedAds = allowPersonalisedAds,
                        showCMPOptionInMenu = showCMPOptionInMenu
                    )
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(
        private val allowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
        private val showCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * The default implementation of this overload forwards to create(modelClass), so the
         * extras are ignored.
         */
        override fun <T : ViewModel> create(
            modelClass: Class<T>,
            extras: CreationExtras,
        ): T = super.create(modelClass, extras)

        /**
         * Returns a FlashFreeLocationsViewModel whatever modelClass asks for; the unchecked cast
         * to T is why the annotation above is there.
         */
        override fun <T : ViewModel> create(
            modelClass: Class<T>,
        ): T = FlashFreeLocationsViewModel(
            allowPersonalisedAdsUseCase = allowPersonalisedAdsUseCase,
            showCMPOptionInMenuUseCase = showCMPOptionInMenuUseCase,
        ) as T
    }
}
