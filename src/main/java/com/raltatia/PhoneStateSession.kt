/*
 * Caches the latest telephony callbacks (service state, signal strength, display info and physical
 * channel configuration), each with a wall-clock timestamp, and forwards cell-location, cell-info
 * and service-state events to registered sub-listeners. One instance implements every
 * TelephonyListener callback interface, so it can be registered for all of them at once.
 * NetworkTypeResolver reads serviceState and displayInfo from it. Forwarding to the listener lists
 * happens under a single lock, while the cached fields are written without it.
 */
package com.raltatia

import android.os.Handler
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class PhoneStateSession(
        private val clock: Helper,
        private val phoneStateHelper: PhoneStateHelper,
        val telephonyManager: TelephonyManager,
        val deviceChecker: SdkVersionInfo,
        private val serviceHelper: ServiceHelper,
        private val taskQueue: TaskQueue,
        private val subscriptionHelper: SubscriptionHelper,
        private val networkHelper: NetworkHelper,
        private val cellInfoStore: CellInfoStore,
        val executor: Executor,
        val settingsStore: SettingsStore,
        val settingsStore2: SettingsStore2,
        val stringifier: Converter<List<*>, String>,
        val telemetry: Logger2,
        val backgroundRunner: Handler
) : TelephonyListener.ServiceStateListener,
    TelephonyListener.PhysicalChannelListener,
    TelephonyListener.SignalStrengthListener,
    TelephonyListener.DisplayInfoListener,
    TelephonyListener.CellsInfoListener,
    TelephonyListener.CellLocationListener {

    var listenerRegistry: TelephonyListener? = null

    /**
     * Null until the first service-state callback; NetworkTypeResolver treats null as having no NR
     * data.
     */
    var serviceState: ServiceState? = null
    private var serviceStateTimestamp: Long? = null
    private var signalStrength: SignalStrength? = null
    private var signalStrengthTimestamp: Long? = null
    var displayInfo: TelephonyDisplayInfo? = null
    private var displayInfoTimestamp: Long? = null
    private var physicalChannelConfig: String? = null
    private var physicalChannelConfigTimestamp: Long? = null
    private val cellLocationListeners = mutableListOf<TelephonyListener.CellLocationListener>()
    private val cellsInfoListeners = mutableListOf<TelephonyListener.CellsInfoListener>()
    private val serviceStateListeners = mutableListOf<TelephonyListener.ServiceStateListener>()

    val isRunning = AtomicBoolean(false)

    /**
     * Guards the three forwarding lists while they are iterated; listeners are called while it is
     * held, so a slow listener delays the other forwarding callbacks.
     */
    private val lock = Any()

    override fun onPhysicalChannelConfigChanged(channelConfig: String) {
        "Physical channel configuration changed: $channelConfig"
        // The channel configuration is kept as the raw string, not parsed.
        physicalChannelConfig = channelConfig
        physicalChannelConfigTimestamp = System.currentTimeMillis()
    }

    override fun onCellLocationChanged(location: CellLocation) {
        "onCellLocationChanged() called with: location = $location"
        synchronized(lock) {
            cellLocationListeners.forEach { it.onCellLocationChanged(location) }
        }
    }

    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
        "Display info changed: $telephonyDisplayInfo"
        displayInfo = telephonyDisplayInfo
        displayInfoTimestamp = System.currentTimeMillis()
    }

    override fun onServiceStateChanged(state: ServiceState) {
        // The cache is written before forwarding, so a listener that reads serviceState back from
        // this session already sees the new state.
        serviceState = state
        serviceStateTimestamp = System.currentTimeMillis()
        synchronized(lock) {
            serviceStateListeners.forEach { it.onServiceStateChanged(state) }
        }
    }

    override fun onSignalStrengthsChanged(strength: SignalStrength) {
        "Signal strengths changed: $strength"
        signalStrength = strength
        signalStrengthTimestamp = System.currentTimeMillis()
    }

    override fun onCellsInfoChanged(cellsInfo: List<CellInfo>) {
        "onCellsInfoChanged: $cellsInfo"
        // The cell-info store is updated before listeners are told, and outside the lock.
        cellInfoStore.update(cellsInfo)
        synchronized(lock) {
            cellsInfoListeners.forEach { it.onCellsInfoChanged(cellsInfo) }
        }
    }

}
