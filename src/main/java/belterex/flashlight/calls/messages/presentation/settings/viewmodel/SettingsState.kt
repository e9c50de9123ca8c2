/*
 * Models the settings screen as either still loading or ready with two consent-related flags.
 */
package belterex.flashlight.calls.messages.presentation.settings.viewmodel

sealed interface SettingsState {
    object Initialising : SettingsState

    data class Ready(
        val allowPersonalisedAds: Boolean,
        val showCMPOptionInMenu: Boolean
    ) : SettingsState
}
