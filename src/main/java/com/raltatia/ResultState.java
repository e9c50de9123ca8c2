package com.raltatia;

/**
 * Codes equal the ordinals today, but persist getValue() so reordering never changes stored
 * values.
 */
public enum ResultState {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    YES(3),
    NO(4);
    
    private final int value;

    public final int getValue() {
        return this.value;
    }

    private ResultState(int value) {
        this.value = value;
    }
}
