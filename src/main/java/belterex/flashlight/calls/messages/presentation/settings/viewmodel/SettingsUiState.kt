/*
 * Holds the settings state as the single UI state object of the settings view model.
 */
package belterex.flashlight.calls.messages.presentation.settings.viewmodel

data class SettingsUiState(
    val settingsState: SettingsState
)
