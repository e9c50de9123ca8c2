/*
 * Reports the app-background trigger type and lets the execution check pass only while the
 * supplied lifecycle helper says the app is not in the foreground.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType

/**
 * Triggers whenever the app is in the background
 */
class AppBackgroundTrigger(val foregroundState: AppLifecycleHelper) : BaseTrigger(foregroundState) {

    override fun getTriggerType(): TriggerType = TriggerType.APP_BACKGROUND
    override fun shouldExecute(
        callback: ResultListener
    ): Boolean {
        "shouldExecute: will return: ${!foregroundState.isForeground()}"

        return !foregroundState.isForeground()
    }
}
