/*
 * Wraps a single MainState as the main screen's UI state value.
 */
package belterex.flashlight.calls.messages.presentation.main.viewmodel

data class MainUiState(
    val state: MainState
)
