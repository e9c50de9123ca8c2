package com.raltatia

import com.raltatia.sdk.data.trigger.ConnectionChangedTriggerType

/** Fires when the connection has changed. */
class ConnectionChangedTrigger(type: ConnectionChangedTriggerType, source: EventTriggerSource) : EventTrigger(type.triggerType, source)
