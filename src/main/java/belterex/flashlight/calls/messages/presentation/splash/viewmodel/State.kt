/*
 * Splash states: still deciding, open the app with an ad-personalisation flag, or show the consent
 * dialog.
 */
package belterex.flashlight.calls.messages.presentation.splash.viewmodel

sealed interface State {
    data object Initialising : State
    data class OpenApplication(val allowPersonalisedAds: Boolean) : State
    data object ShowCMPConsentDialog: State
}
