/*
 * Maps each standby bucket to the fixed integer it is stored as, and back from that integer.
 */
package com.raltatia;

/**
 * The app standby bucket the host app is in.
 */
public enum StandbyBucket {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    EXEMPTED(3),
    ACTIVE(4),
    WORKING_SET(5),
    FREQUENT(6),
    RARE(7),
    RESTRICTED(8),
    NEVER(9);

    private final int value;

    StandbyBucket(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static StandbyBucket fromValue(int value) {
        // This is a linear scan over the ten constants, so any value outside 0 to 9 returns null,
        // and callers must handle that.
        for (StandbyBucket item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
