package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType

/** Fires on every change of the app between foreground and background. */
class AppLifecycleTrigger(source: AppLifecycleHelper) : EventTrigger(TriggerType.APP_LIFECYCLE, source)
