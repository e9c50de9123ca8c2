/*
 * Declares read-only getters for the app and device power states. The boxed types let each getter
 * report an unknown state as null.
 */
package com.raltatia;

/** The device and app state the triggers read; each getter gives null when it is not known. */
public interface DeviceState {
    Integer getAppStandbyBucket();

    Boolean isDeviceIdle();

    Boolean isAppInForeground();

    Boolean isIgnoringBatteryOptimizations();

    Boolean isPowerSaveMode();

    Boolean isAppInactive();
}
