/*
 * One constant per kind of system broadcast the trigger sources listen for; the constants carry no
 * data of their own.
 */
package com.raltatia.sdk.data.receiver;

/** The broadcast receivers the trigger sources need, registered at runtime by ReceiverRegistrar. */
public enum ReceiverType {
    SCREEN_STATE,
    DEVICE_SHUTDOWN,
    POWER_STATE,
    RADIO_STATE,
    BATTERY_STATE,
    CALL_STATE,
    WIFI_SCAN
}
