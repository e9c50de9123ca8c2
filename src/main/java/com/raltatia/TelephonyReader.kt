/*
 * Looks up the TelephonyManager on each call and returns the cells it reports.
 */
package com.raltatia

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.CellInfo
import android.telephony.TelephonyManager

/** Reads the cells the modem sees, for [CellTypeTrigger]. */
class TelephonyReader(val context: Context, @JvmField val versionInfo: SdkVersionInfo, @JvmField val nrArfcnRange: ArfcnRange) {
    /**
     * A null list from the platform becomes an empty list. The lint check is suppressed, so the
     * caller must hold location permission, or the platform throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun getAllCellInfo(): List<CellInfo> = context.getSystemService(TelephonyManager::class.java).allCellInfo ?: emptyList()
}
