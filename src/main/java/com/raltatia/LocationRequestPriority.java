package com.raltatia;

/**
 * Values are the Play Services location priority constants 100, 102, 104 and 105. Pass
 * getRequestPriority(), not ordinal().
 */
public enum LocationRequestPriority {
    PRIORITY_BALANCED_POWER_ACCURACY(102),
    PRIORITY_HIGH_ACCURACY(100),
    PRIORITY_LOW_POWER(104),
    PRIORITY_NO_POWER(105);
    
    private final int requestPriority;

    public final int getRequestPriority() {
        return this.requestPriority;
    }

    private LocationRequestPriority(int requestPriority) {
        this.requestPriority = requestPriority;
    }
}
