/*
 * Gives each band support outcome a fixed integer code for storage; fromValue maps a stored code
 * back and returns null for any code outside 0 to 4.
 */
package com.raltatia;

/**
 * Whether a radio band is supported.
 */
public enum BandSupportStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    SUPPORTED(3),
    UNSUPPORTED(4);

    private final int value;

    BandSupportStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static BandSupportStatus fromValue(int value) {
        // For example, 3 gives SUPPORTED and 9 gives null.
        for (BandSupportStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
