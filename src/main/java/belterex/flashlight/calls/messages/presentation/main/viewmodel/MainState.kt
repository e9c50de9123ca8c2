/*
 * Lists the main screen's states: initialising, ready with two ad-consent flags, preloading or
 * showing the consent dialog, and StartOptin.
 */
package belterex.flashlight.calls.messages.presentation.main.viewmodel

sealed interface MainState {
    object Initialising : MainState

    data class Ready(
        val allowPersonalisedAds: Boolean,
        val showCMPOptionInMenu: Boolean,
    ) : MainState

    object PreloadCMPConsentDialog : MainState
    object ShowCMPConsentDialog : MainState

    object StartOptin : MainState
}
