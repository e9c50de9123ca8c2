/*
 * Maps each mobile data status to a fixed int and back.
 */
package com.raltatia;

/**
 * Whether mobile data is allowed.
 */
public enum MobileDataStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    ALLOWED(3),
    NOT_ALLOWED(4);

    private final int value;

    MobileDataStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static MobileDataStatus fromValue(int value) {
        // Scans the constants in order; an unknown value such as -1 gives null, not UNKNOWN, which
        // callers must handle.
        for (MobileDataStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
