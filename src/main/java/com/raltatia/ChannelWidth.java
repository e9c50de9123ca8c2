/*
 * Gives each channel width a fixed int code, with 0 to 2 for the unknown, not performed and error
 * cases, so a record can store the code.
 */
package com.raltatia;

/**
 * Wifi channel width.
 */
public enum ChannelWidth {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    WIDTH_20MHZ(3),
    WIDTH_40MHZ(4),
    WIDTH_80MHZ(5),
    WIDTH_160MHZ(6),
    WIDTH_80MHZ_PLUS_MHZ(7),
    WIDTH_320MHZ(8);

    private final int value;

    ChannelWidth(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static ChannelWidth fromValue(int value) {
        // A linear search over values(): 5 gives WIDTH_80MHZ and 9 gives null.
        for (ChannelWidth item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * The same lookup as fromValue, including null for an unknown code.
     */
    public static ChannelWidth fromCode(int value) {
        return fromValue(value);
    }
}
