/*
 * Maps NR state constants to stored int codes. fromValue finds the constant for a code, and
 * normalizeValue turns any code that matches nothing into UNKNOWN's 0.
 */
package com.raltatia;

/**
 * 5G (NR) state of the serving cell: none, restricted, not restricted or connected.
 */
public enum NrState {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    NONE(2),
    RESTRICTED(3),
    NOT_RESTRICTED(4),
    CONNECTED(5);

    private final int value;

    NrState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static NrState fromValue(int value) {
        for (NrState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    /** A known value as it is, any other as UNKNOWN's. */
    public static int normalizeValue(int value) {
        // For example, normalizeValue(4) is 4 and normalizeValue(9) is 0; the caller always gets
        // an int, never null.
        NrState item = fromValue(value);
        return item != null ? item.value : UNKNOWN.value;
    }
}
