/*
 * Holds the current splash State as the view model's UI state.
 */
package belterex.flashlight.calls.messages.presentation.splash.viewmodel

data class SplashUIState(
    val state: State
)
