/*
 * Wraps the current FlashFreeLocationsState as the view model's single UI value.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.viewmodel

internal data class FlashFreeLocationsUiState(
    val state: FlashFreeLocationsState
)
