package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType

/** Fires when the device has booted. */
class DeviceBootTrigger(source: EventTriggerSource) : EventTrigger(TriggerType.DEVICE_BOOT, source)
