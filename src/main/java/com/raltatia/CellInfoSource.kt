/*
 * The cell trigger source, which lists the five radio technologies a cell trigger can match.
 * telephony may be null, and without it no cell can be matched.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.TriggerReason
import com.raltatia.sdk.data.trigger.TriggerType

/** The trigger source of the cells around (the locator's cell type matcher); no [telephony] reader, no cell. */
class CellInfoSource(@JvmField val telephony: TelephonyReader?) : NetworkTrigger() {
    private val types = listOf(TriggerType.CDMA_CELL, TriggerType.GSM_CELL, TriggerType.LTE_CELL, TriggerType.NR_CELL, TriggerType.WCDMA_CELL)

    override fun getTriggerReason(): TriggerReason = TriggerReason.CELL_TRIGGER
    override fun getItems(): List<TriggerType> = types
}
