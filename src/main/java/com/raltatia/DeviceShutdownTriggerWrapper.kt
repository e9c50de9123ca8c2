package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType

/** Fires when [DeviceShutdownTrigger] reports the device shutting down. */
class DeviceShutdownTriggerWrapper(source: DeviceShutdownTrigger) : EventTrigger(TriggerType.DEVICE_SHUTDOWN, source)
