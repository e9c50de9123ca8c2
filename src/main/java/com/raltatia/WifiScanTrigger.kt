package com.raltatia

import com.raltatia.sdk.data.trigger.WifiScanTriggerType

/** Fires when Wi-Fi scan results are available. */
class WifiScanTrigger(type: WifiScanTriggerType, source: EventTriggerSource) : EventTrigger(type.triggerType, source)
