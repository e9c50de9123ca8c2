package belterex.flashlight.calls.messages.starrating
