/*
 * Maps each support state to the fixed integer it is stored as, and back again.
 */
package com.raltatia;

/**
 * Whether a device feature is supported.
 */
public enum SupportStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    SUPPORTED(3),
    UNSUPPORTED(4);

    private final int value;

    SupportStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static SupportStatus fromValue(int value) {
        // This is a linear scan over the five constants, so an unmatched value such as 9 returns
        // null, which callers must check.
        for (SupportStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
