/*
 * Each constant carries a fixed int code from 0 to 5 in declaration order, which fromValue maps
 * back to the constant.
 */
package com.raltatia;

/**
 * Outcome codes of a measurement step.
 */
public enum ErrorLevel {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    COMPLETED(3),
    READ_EXCEPTION(4),
    UNABLE_TO_EXTRACT_URL(5);

    private final int value;

    ErrorLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static ErrorLevel fromValue(int value) {
        // Linear scan of values(): fromValue(3) stops at COMPLETED, and fromValue(6) matches
        // nothing and falls through.
        for (ErrorLevel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
