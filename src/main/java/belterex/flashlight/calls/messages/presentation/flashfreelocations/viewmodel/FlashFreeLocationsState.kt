/*
 * Two screen states: Initialising before the flags are loaded, and Ready carrying both flags once
 * loaded.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.viewmodel

internal sealed interface FlashFreeLocationsState {
    object Initialising : FlashFreeLocationsState
    data class Ready(
        val allowPersonalisedAds: Boolean,
        val showCMPOptionInMenu: Boolean,
    ) : FlashFreeLocationsState
}
