/*
 * Supplies the polled state behind the generation triggers. It reads the current data network type
 * from TelephonyManager on every call and maps it to a generation number, adjusting LTE by a
 * display override value held in a volatile field. It also reports its trigger reason and the full
 * list of generation trigger types it serves.
 */
package com.raltatia

import android.content.Context
import android.telephony.TelephonyManager
import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/**
 * The trigger source of the mobile network generation (the locator's data poller): the generation
 * (2 to 5, 0 when unknown) of the current data network type, and whether 5G is standalone (NR).
 */
class NetworkGenerationSource(val context: Context) : NetworkTrigger() {
    /**
     * A fixed list, built once per instance, with every generation type that
     * NetworkGenerationTrigger handles.
     */
    private val types = listOf(TriggerType.TWO_G_CONNECTED, TriggerType.TWO_G_DISCONNECTED, TriggerType.THREE_G_CONNECTED,
        TriggerType.THREE_G_DISCONNECTED, TriggerType.FOUR_G_CONNECTED, TriggerType.FOUR_G_DISCONNECTED, TriggerType.FIVE_G_CONNECTED,
        TriggerType.FIVE_G_DISCONNECTED, TriggerType.FIVE_G_AVAILABLE, TriggerType.FIVE_G_MMWAVE_ENABLED, TriggerType.FIVE_G_MMWAVE_DISABLED,
        TriggerType.FIVE_G_STANDALONE_CONNECTED, TriggerType.FIVE_G_STANDALONE_DISCONNECTED)

    /** Set from the display info (TelephonyDisplayInfo's override type) where a listener reports it. */
    @Volatile var overrideNetworkType: Int = 0

    /**
     * The type is read fresh on every call and never cached, so getGeneration and
     * NetworkGenerationTrigger always see the current type.
     */
    fun getDataNetworkType(): Int = context.getSystemService(TelephonyManager::class.java).dataNetworkType

    fun getGeneration(): Int = when (getDataNetworkType()) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> 2
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 3
        // LTE and IWLAN count as 5 when the override is 3 or higher (NR_NSA and above in
        // OverrideNetworkType), otherwise as 4. For example, LTE with override 3 gives 5, and with
        // override 2 gives 4.
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> if (overrideNetworkType >= 3) 5 else 4
        TelephonyManager.NETWORK_TYPE_NR -> 5
        else -> 0
    }

    override fun getTriggerReason(): TriggerReason = TriggerReason.NETWORK_GENERATION_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
