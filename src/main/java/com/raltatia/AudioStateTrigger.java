/*
 * Decides whether an audio-state trigger fires by reading the current audio mode from the source's
 * AudioManager and matching it against the configured call-state type. The constructor passes the
 * source to BaseTrigger and fixes the reported TriggerType from the state type once, so
 * getTriggerType returns the same value for the object's lifetime. shouldExecute does not use its
 * filter argument.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.AudioStateTriggerType;
import com.raltatia.sdk.data.trigger.TriggerType;

import kotlin.NoWhenBranchMatchedException;

public final class AudioStateTrigger extends BaseTrigger {
    public final AudioSource audioSource;
    public final AudioStateTriggerType audioStateType;
    public final TriggerType type;

    public AudioStateTrigger(AudioStateTriggerType audioStateType, AudioSource audioSource) {
        super(audioSource);
        this.audioStateType = audioStateType;
        this.audioSource = audioSource;
        this.type = audioStateType.getTriggerType();
    }

    @Override
    public final boolean shouldExecute(ResultListener filter) {
        // Audio modes 1, 2, 4 and 5 count as a telephony call; 1, 3, 4 and 6 as a VoIP call.
        int mode = this.audioSource.audioManager.getMode();
        boolean telephonyMode = mode == 1 || mode == 2 || mode == 4 || mode == 5;
        int mode2 = this.audioSource.audioManager.getMode();
        // isOnCall is the union of the two mode sets, so it is true for modes 1 through 6; any
        // other mode, such as 0, makes all three flags false, which makes every NOT_ variant
        // return true.
        boolean isOnCall = (mode2 == 1 || mode2 == 6 || mode2 == 3 || mode2 == 4) | telephonyMode;
        int mode3 = this.audioSource.audioManager.getMode();
        boolean isOnTelephonyCall = mode3 == 1 || mode3 == 2 || mode3 == 4 || mode3 == 5;
        int mode4 = this.audioSource.audioManager.getMode();
        boolean isOnVoipCall = mode4 == 1 || mode4 == 6 || mode4 == 3 || mode4 == 4;
        boolean shouldExecute;
        // Each positive type maps to one flag and each NOT_ type to its negation; for example mode
        // 3 fires AUDIO_ON_VOIP_CALL and AUDIO_NOT_ON_TELEPHONY_CALL but not
        // AUDIO_ON_TELEPHONY_CALL.
        switch (this.audioStateType) {
            case AUDIO_ON_CALL:
                shouldExecute = isOnCall;
                break;
            case AUDIO_NOT_ON_CALL:
                shouldExecute = !isOnCall;
                break;
            case AUDIO_ON_TELEPHONY_CALL:
                shouldExecute = isOnTelephonyCall;
                break;
            case AUDIO_NOT_ON_TELEPHONY_CALL:
                shouldExecute = !isOnTelephonyCall;
                break;
            case AUDIO_ON_VOIP_CALL:
                shouldExecute = isOnVoipCall;
                break;
            case AUDIO_NOT_ON_VOIP_CALL:
                shouldExecute = !isOnVoipCall;
                break;
            // Reached only by an enum constant not listed above; it throws instead of returning a
            // default answer.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The message is built but not emitted.
        StringBuilder sb = new StringBuilder();
        sb.append("audioStateTriggerType: ");
        sb.append(this.audioStateType);
        sb.append(" isAudioStateOnCall: ");
        sb.append(isOnCall);
        sb.append(", isAudioStateOnTelephonyCall: ");
        sb.append(isOnTelephonyCall);
        sb.append(", isAudioStateOnVoipCall: ");
        sb.append(isOnVoipCall);
        sb.append(", shouldExecute: ");
        sb.append(shouldExecute);
        return shouldExecute;
    }

    @Override
    public final TriggerType getTriggerType() {
        return this.type;
    }
}
