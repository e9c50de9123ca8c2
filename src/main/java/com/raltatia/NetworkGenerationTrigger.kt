/*
 * Decides for each generation trigger type whether it fires, from fresh reads of the shared
 * NetworkGenerationSource: the generation number, whether the raw data type is NR, and whether the
 * override marks mmWave on 5G. Each CONNECTED or DISCONNECTED pair is exact opposites for the same
 * reads.
 */
package com.raltatia

import android.telephony.TelephonyManager
import com.raltatia.sdk.data.trigger.NetworkGenerationTriggerType
import com.raltatia.sdk.data.trigger.NetworkGenerationTriggerType.*
import com.raltatia.sdk.data.trigger.TriggerType

/**
 * Fires while the data network is (CONNECTED) or is not (DISCONNECTED) of its generation;
 * FIVE_G_AVAILABLE while on 5G, MMWAVE while the override type is 5G advanced (4), STANDALONE on NR.
 */
class NetworkGenerationTrigger(val type: NetworkGenerationTriggerType, val dataPoller: NetworkGenerationSource) : BaseTrigger(dataPoller) {
    override fun getTriggerType(): TriggerType = type.triggerType
    override fun shouldExecute(task: ResultListener): Boolean {
        val generation = dataPoller.getGeneration()
        // Standalone uses the raw data type, so LTE raised to generation 5 by the override does
        // not count as standalone.
        val standalone = dataPoller.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_NR
        // mmWave needs generation 5 and an override of exactly 4. LTE with override 4 qualifies
        // because that override first raises it to generation 5.
        val mmWave = generation == 5 && dataPoller.overrideNetworkType == 4
        return when (type) {
            TWO_G_CONNECTED -> generation == 2
            TWO_G_DISCONNECTED -> generation != 2
            THREE_G_CONNECTED -> generation == 3
            THREE_G_DISCONNECTED -> generation != 3
            FOUR_G_CONNECTED -> generation == 4
            FOUR_G_DISCONNECTED -> generation != 4
            FIVE_G_CONNECTED, FIVE_G_AVAILABLE -> generation == 5
            FIVE_G_DISCONNECTED -> generation != 5
            FIVE_G_MMWAVE_ENABLED -> mmWave
            FIVE_G_MMWAVE_DISABLED -> !mmWave
            FIVE_G_STANDALONE_CONNECTED -> standalone
            FIVE_G_STANDALONE_DISCONNECTED -> !standalone
        }
    }
}
