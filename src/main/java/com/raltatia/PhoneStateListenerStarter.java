/*
 * Registers a new Monitor.StateListener with the TelephonyManager, deciding whether to also listen
 * for display-info changes; nothing happens when the manager is null. The listener is stored on
 * the Monitor before registration.
 */
package com.raltatia;

import android.telephony.TelephonyManager;

final public class PhoneStateListenerStarter implements Runnable {
    public final Monitor state;
    public final TelephonyManager telephonyManager;

    public PhoneStateListenerStarter(Monitor state, TelephonyManager telephonyManager) {
        this.state = state;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        TelephonyManager manager = telephonyManager;
        if (manager != null) {
            Monitor monitor = state;
            monitor.phoneStateListener = new Monitor.StateListener(monitor);
            SdkVersionInfo sdkVersionInfo = monitor.sdkVersionInfo;
            // 1048577 = LISTEN_SERVICE_STATE | LISTEN_DISPLAY_INFO_CHANGED, 1 = LISTEN_SERVICE_STATE
            int events;
            // Display-info events are added on S or later when monitorSettings reports them
            // enabled; otherwise, on R or later, only when the store's raw value is explicitly
            // true, with null counting as false. Example: an R device with the value unset gets 1,
            // as does an S device whose monitorSettings report false and whose stored value is
            // unset.
            if (!sdkVersionInfo.isSOrLater() || !monitor.monitorSettings.isDisplayInfoEnabled()) {
                if (sdkVersionInfo.isROrLater()) {
                    SettingsStore2 settingsStore = monitor.settingsStore;
                    if (settingsStore.getDisplayInfoEnabled() != null ? settingsStore.getDisplayInfoEnabled().booleanValue() : false) {
                        events = 1048577;
                    } else {
                        events = 1;
                    }
                } else {
                    events = 1;
                }
            } else {
                events = 1048577;
            }
            manager.listen(monitor.phoneStateListener, events);
        }
    }
}
