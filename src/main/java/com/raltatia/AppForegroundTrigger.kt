/*
 * Reports APP_FOREGROUND as its type and lets any task run only while AppForegroundState records
 * the foreground.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerType

/** Fires while the app is in the foreground. */
class AppForegroundTrigger(val foregroundState: AppLifecycleHelper) : BaseTrigger(foregroundState) {
    override fun getTriggerType(): TriggerType = TriggerType.APP_FOREGROUND
    override fun shouldExecute(task: ResultListener): Boolean = foregroundState.isForeground()
}
