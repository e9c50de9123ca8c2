/*
 * The audio trigger source gets the AudioManager once, at construction, and offers the six
 * call-related trigger types that audio triggers are built from.
 */
package com.raltatia

import android.content.Context
import android.media.AudioManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the audio mode, read by [AudioStateTrigger] through [audioManager]. */
class AudioSource(context: Context) : NetworkTrigger() {
    @JvmField val audioManager: AudioManager = context.getSystemService(AudioManager::class.java)
    /**
     * The list is built once for each instance and getItems returns it unchanged, so every call
     * sees the same list.
     */
    private val types = listOf(TriggerType.AUDIO_ON_CALL, TriggerType.AUDIO_NOT_ON_CALL, TriggerType.AUDIO_ON_TELEPHONY_CALL,
        TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL, TriggerType.AUDIO_ON_VOIP_CALL, TriggerType.AUDIO_NOT_ON_VOIP_CALL)

    override fun getTriggerReason(): TriggerReason = TriggerReason.AUDIO_STATE_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
