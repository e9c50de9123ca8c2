/*
 * The call trigger source: isOnCall reads the audio mode again on every call instead of caching
 * it.
 */
package com.raltatia

import android.content.Context
import android.media.AudioManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of phone calls: whether a telephony call rings or is in progress (the audio mode). */
class CallStateSource(val context: Context) : NetworkTrigger() {
    private val types = listOf(TriggerType.ON_CALL, TriggerType.NOT_ON_CALL)

    fun isOnCall(): Boolean {
        val mode = context.getSystemService(AudioManager::class.java).mode
        // Ringing counts as being on a call; MODE_IN_COMMUNICATION and MODE_NORMAL do not.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE
    }

    override fun getTriggerReason(): TriggerReason = TriggerReason.CALL_STATE_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
