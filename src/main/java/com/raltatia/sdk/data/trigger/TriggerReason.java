package com.raltatia.sdk.data.trigger;

/** Which trigger source reported a change. */
public enum TriggerReason {
    APP_BUCKET_TRIGGER,
    BATTERY_STATE_TRIGGER,
    CELLULAR_CONNECTED_STATE_TRIGGER,
    DEVICE_SHUTDOWN_TRIGGER,
    SCREEN_STATE_TRIGGER
}
