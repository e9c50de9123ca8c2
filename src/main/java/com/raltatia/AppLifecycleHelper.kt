/*
 * Serves the three app-lifecycle trigger types under the APP_LIFECYCLE_TRIGGER reason; its
 * foreground check reads AppForegroundState, so it is false while the state is unknown.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the app's lifecycle: whether the host app is in the foreground ([AppForegroundState]). */
class AppLifecycleHelper : NetworkTrigger() {
    private val types = listOf(TriggerType.APP_LIFECYCLE, TriggerType.APP_FOREGROUND, TriggerType.APP_BACKGROUND)

    fun isForeground(): Boolean = AppForegroundState.isInForeground()

    override fun getTriggerReason(): TriggerReason = TriggerReason.APP_LIFECYCLE_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
