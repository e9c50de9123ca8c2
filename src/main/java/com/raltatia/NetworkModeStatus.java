/*
 * Maps the outcome of a preferred-mode read to a stored int code and back. fromValue scans every
 * constant, so codes must stay unique.
 */
package com.raltatia;

/**
 * The outcome of reading the preferred network mode (the connection record's carrier status).
 */
public enum NetworkModeStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2);
    private final int value;

    NetworkModeStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static NetworkModeStatus fromValue(int value) {
        for (NetworkModeStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Callers must handle null, for example fromValue(7).
        return null;
    }
}
