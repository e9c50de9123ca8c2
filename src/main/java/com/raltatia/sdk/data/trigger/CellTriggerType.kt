/*
 * Maps each radio technology trigger onto its cell TriggerType, e.g. NR to NR_CELL; the
 * declaration order also fixes each constant's ordinal.
 */
package com.raltatia.sdk.data.trigger

/** The cell type triggers in the order CellTypeTrigger's branches read them (NR, LTE, GSM, CDMA, WCDMA). */
enum class CellTriggerType(val triggerType: TriggerType) {
    NR(TriggerType.NR_CELL),
    LTE(TriggerType.LTE_CELL),
    GSM(TriggerType.GSM_CELL),
    CDMA(TriggerType.CDMA_CELL),
    WCDMA(TriggerType.WCDMA_CELL)
}
