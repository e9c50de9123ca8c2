/*
 * Marker type for one-off events carried by the view model's shared flow.
 */
package belterex.flashlight.calls.messages.base

interface UiEvent
