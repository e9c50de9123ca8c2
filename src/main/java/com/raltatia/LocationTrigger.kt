package com.raltatia

import com.raltatia.sdk.data.trigger.LocationTriggerType

/** Fires when its source reports a better location or the expiry of the last one. */
class LocationTrigger(type: LocationTriggerType, source: EventTriggerSource) : EventTrigger(type.triggerType, source)
