/*
 * Classifies the current cellular connection as a NetworkGeneration from the ServiceState and
 * TelephonyDisplayInfo cached in a PhoneStateSession. resolveNetworkGeneration tries three sources
 * in order: the NR state from resolveRadioTechnology, then the display-info override, and only
 * then the data network type passed in. resolveRadioTechnology parses the service state with the
 * operator code from settings and asks the optional RegistrationReader when that parse gives
 * nothing usable. isFiveGConnected is a separate chain of checks, any of which returns true.
 */
package com.raltatia

import android.annotation.SuppressLint
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher
import com.raltatia.sdk.domain.connection.NetworkGeneration

@SuppressLint("NewApi")
class NetworkTypeResolver(
    private val stateMonitor: PhoneStateSession,
    private val nrStateMatcher: NrStateRegexMatcher,
    private val config: SettingsStore,
    private val deviceInfo: SdkVersionInfo,
    private val networkTypeFallback: RegistrationReader?
    ) {

    /**
     * Example: with NETWORK_TYPE_LTE and an OVERRIDE_NETWORK_TYPE_NR_NSA override the result is
     * FIVE_G, because both NR checks run before the when table.
     */
    fun resolveNetworkGeneration(dataNetworkType: Int): NetworkGeneration {

        "connection type checker: $dataNetworkType"

        // A null radio technology never equals the CONNECTED value, so a missing service state
        // falls through to the next check.
        if (resolveRadioTechnology() == NrStateRegexMatcher.NrState.CONNECTED.value) {
            return NetworkGeneration.FIVE_G
        }

        val override = this.stateMonitor.displayInfo?.overrideNetworkType

        // Any other override value, or no display info at all, leaves the decision to the data
        // network type.
        if (override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
            return NetworkGeneration.FIVE_G
        }
        // Codes not listed here map to UNKNOWN.
        return when(dataNetworkType) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkGeneration.UNKNOWN
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkGeneration.TWO_G
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_B -> NetworkGeneration.THREE_G
            TelephonyManager.NETWORK_TYPE_LTE,
            NETWORK_TYPE_LTE_CA -> NetworkGeneration.FOUR_G
            TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkGeneration.IWLAN
            TelephonyManager.NETWORK_TYPE_NR -> NetworkGeneration.FIVE_G
            else -> NetworkGeneration.UNKNOWN
        }

    }

    /**
     * Returns the matcher's state if it is non-null and non-negative; otherwise the fallback
     * reader's value, or the null or negative matcher result unchanged when no fallback is
     * configured.
     */
    fun resolveRadioTechnology(): Int? {
        val ss = stateMonitor.serviceState
        val operatorCode = config.database.settings.networkOperator
        var state = nrStateMatcher.getNrState(ss, operatorCode)
        if (state == null || state < 0) {
            if (networkTypeFallback != null) {
                state = networkTypeFallback.getRegistrationValue(stateMonitor.serviceState)
            }
        }
        return state
    }


    /**
     * Returns true as soon as one check passes: the NR_STATE_REGEX value equals 2, the serving
     * state equals 4, the override is NR_NSA_MMWAVE, or the override is NR_ADVANCED while
     * networkModeFlag is 0.
     */
    fun isFiveGConnected() : Boolean {
        val servingApi29 = stateMonitor.serviceState
        val nrState = if (servingApi29 == null) {
            null
        } else {
            NrStateRegexMatcher.parseState(servingApi29.toString(), NrStateRegexMatcher.NR_STATE_REGEX)
        }
        if (nrState != null) {
            if (nrState == 2)
                return true
        }

        // The fallback reader is only checked for presence here, not called; without it, or before
        // S, the frequency-range regex is applied to the service state text.
        val servingState = if (deviceInfo.isSOrLater() && networkTypeFallback != null) {
            RegistrationInfoParser.parseServiceState(stateMonitor.serviceState)
        } else {
            stateMonitor.serviceState?.let { NrStateRegexMatcher.parseState(it.toString(), NrStateRegexMatcher.NR_FREQUENCY_RANGE_REGEX) }
        }

        if (servingState != null) {
            if (servingState == 4)
                return true

        }
        if (stateMonitor.displayInfo?.overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE)
            return true
        if (config.database.settings.networkModeFlag == 0 &&
            stateMonitor.displayInfo?.overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED)
            return true

        return false
    }

    companion object {
        // TelephonyManager.NETWORK_TYPE_LTE_CA is not part of the public SDK
        private const val NETWORK_TYPE_LTE_CA = 19
    }

}
