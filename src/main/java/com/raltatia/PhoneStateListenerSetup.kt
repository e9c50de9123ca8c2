/*
 * Builds the telephony listener for a phone-state session and attaches the session to it; as a
 * function object it can be posted to a runner as a task. It reads the session's manager, device
 * checker, stores, stringifier, telemetry and executor, and picks a listener implementation from
 * the OS level and a config flag. It stores that listener in the session's listenerRegistry, adds
 * the session to four listener lists, then re-registers it.
 */
package com.raltatia

import android.telephony.TelephonyManager
import com.raltatia.sdk.data.telephony.TelephonyPhoneStateListener
import java.util.concurrent.Executor

class PhoneStateListenerSetup(val session: PhoneStateSession) :
    () -> Unit {
    /**
     * Select appropriate [PhoneStateListener] subclass, store it in [PhoneStateSession.listenerRegistry]
     * and attach the session to it.
     */
    override fun invoke() {
        val telephonyManager = session.telephonyManager
        val deviceInfo = session.deviceChecker
        val settingsStore2 = session.settingsStore2
        val stringifier = session.stringifier
        val telemetry = session.telemetry
        val executor = session.executor
        val settingsStore = session.settingsStore
        val callbackEnabled = settingsStore.settings.sdkConfig.telephonyCallbackEnabled
        "$deviceInfo".toString()

        // CellularStateListener is chosen only when the device is S or later and
        // telephonyCallbackEnabled is set in the SDK config; if either is false,
        // TelephonyPhoneStateListener is used.
        session.listenerRegistry = if (deviceInfo.isSOrLater() && callbackEnabled) {
            CellularStateListener(
                telephonyManager,
                settingsStore2, stringifier, executor
            )
        } else {
            TelephonyPhoneStateListener(
                telephonyManager,
                deviceInfo,
                settingsStore2, stringifier, telemetry
            )
        }

        // Add the session to each listener list only once
        session.listenerRegistry!!.serviceStateListeners.let { listeners ->
            synchronized(listeners) {
                // The check and the add run under the list's own lock, so repeated setups, such as
                // those posted by PhoneStateRestartAction, keep the session in each list only
                // once.
                if (!listeners.contains(session)) listeners.add(session)
            }
        }
        session.listenerRegistry!!.signalStrengthsListeners.let { listeners ->
            synchronized(listeners) {
                if (!listeners.contains(session)) listeners.add(session)
            }
        }
        session.listenerRegistry!!.displayInfoListeners.let { listeners ->
            synchronized(listeners) {
                if (!listeners.contains(session)) listeners.add(session)
            }
        }
        session.listenerRegistry!!.physicalChannelListeners.let { listeners ->
            synchronized(listeners) {
                if (!listeners.contains(session)) listeners.add(session)
            }
        }

        session.listenerRegistry!!.unregister(session)
        session.listenerRegistry!!.register(session)
    }
}
