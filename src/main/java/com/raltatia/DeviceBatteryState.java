package com.raltatia;

/**
 * Codes do not follow declaration order. Persist getValue(), never ordinal().
 */
public enum DeviceBatteryState {
    TUDeviceBatteryStateUnknown(1),
    TUDeviceBatteryStateCharging(4),
    TUDeviceBatteryStateDischarging(2),
    TUDeviceBatteryStateNotCharging(3),
    TUDeviceBatteryStateFull(5);
    
    private int value;

    public final int getValue() {
        return this.value;
    }

    private DeviceBatteryState(int value) {
        this.value = value;
    }
}
