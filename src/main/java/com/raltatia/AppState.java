/*
 * Gives each visibility state a fixed integer code for storage and maps a stored code back to its
 * constant; a code no constant has yields null rather than an exception.
 */
package com.raltatia;

/**
 * Whether the host app is in the foreground or background.
 */
public enum AppState {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    BACKGROUND(2),
    FOREGROUND(3);

    private final int value;

    AppState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static AppState fromValue(int value) {
        // A linear scan over the four constants: for example, 3 gives FOREGROUND and 7 gives null.
        for (AppState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
