/*
 * Maps each SIM kind to the fixed integer it is stored as, and back again.
 */
package com.raltatia;

/**
 * The kind of SIM in a slot.
 */
public enum SimType {
    SIM_TYPE_UNKNOWN(0),
    SIM_TYPE_NOT_PERFORMED(1),
    SIM_TYPE_ERROR(2),
    SIM_TYPE_PHYSICAL(3),
    SIM_TYPE_ESIM(4);
    private final int value;

    SimType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static SimType fromValue(int value) {
        // This is a linear scan over the five constants, so an unmatched value such as 7 falls
        // through to null, which callers must check.
        for (SimType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
