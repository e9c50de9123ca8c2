/*
 * Maps each audio mode trigger one to one onto the TriggerType of the same name, in on and not-on
 * pairs for any call, telephony calls and VoIP calls.
 */
package com.raltatia.sdk.data.trigger

/** The audio mode triggers, each with its [TriggerType]. */
enum class AudioStateTriggerType(val triggerType: TriggerType) {
    AUDIO_ON_CALL(TriggerType.AUDIO_ON_CALL),
    AUDIO_NOT_ON_CALL(TriggerType.AUDIO_NOT_ON_CALL),
    AUDIO_ON_TELEPHONY_CALL(TriggerType.AUDIO_ON_TELEPHONY_CALL),
    AUDIO_NOT_ON_TELEPHONY_CALL(TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL),
    AUDIO_ON_VOIP_CALL(TriggerType.AUDIO_ON_VOIP_CALL),
    AUDIO_NOT_ON_VOIP_CALL(TriggerType.AUDIO_NOT_ON_VOIP_CALL)
}
