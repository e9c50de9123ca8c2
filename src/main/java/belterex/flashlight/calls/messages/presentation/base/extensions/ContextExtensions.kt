package belterex.flashlight.calls.messages.presentation.base.extensions
