/*
 * Maps each metered state to a fixed int and back.
 */
package com.raltatia;

/**
 * Whether the active network is metered.
 */
public enum MeteredState {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    METERED(3),
    NOT_METERED(4);
    private final int value;

    MeteredState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static MeteredState fromValue(int value) {
        // A linear scan over the constants; for example, fromValue(5) returns null rather than
        // UNKNOWN, so callers must check for it.
        for (MeteredState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
